/*
 * Collects the address form and the chosen doll ids for one shipping request. Each field has a
 * plain getter and setter, and nothing here checks the values.
 */
package com.calrenix.wawa.bean;

/**
 * A shipping request (Dolls.DollsPostage). id is the comma-joined doll ids; type is how the
 * postage is paid: 0 coins, 1 Alipay, 2 WeChat.
 */
public class WaWaPostBean {
    /**
     * Several dolls share one request: doll ids "3" and "7" give "3,7".
     */
    private String id;
    private String contacts;
    private String mobile;
    private String province;
    private String city;
    private String addr;
    /**
     * Defaults to 0, which means paying with coins, when it is never set.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
