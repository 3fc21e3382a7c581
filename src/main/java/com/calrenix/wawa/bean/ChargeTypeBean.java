/*
 * Describes one payment method as an id, a label and a from value. PAY_TYPE_NAME maps the six
 * PAY_TYPE_ ids to fixed display names, and a lookup with any other id returns null.
 */
package com.calrenix.wawa.bean;

import java.util.HashMap;

public class ChargeTypeBean {

    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WX = 2;
    public static final int PAY_TYPE_APPLE = 3;
    public static final int PAY_TYPE_GOOGLE = 4;
    public static final int PAY_TYPE_IPAY88 = 5;
    public static final int PAY_TYPE_BEEYOURS = 6;


    /**
     * Filled by an instance initializer in an anonymous HashMap subclass, so the entries exist as
     * soon as the class is loaded.
     */
    public static final HashMap<Integer, String> PAY_TYPE_NAME = new HashMap<Integer, String>() {
        {
            put(PAY_TYPE_ALIPAY, "支付宝");
            put(PAY_TYPE_WX, "微信");
            put(PAY_TYPE_APPLE, "Apple");
            put(PAY_TYPE_GOOGLE, "Google");
            put(PAY_TYPE_IPAY88, "IPay88");
            put(PAY_TYPE_BEEYOURS, "Beeyours");
        }
    };


    private int id;
    private String text;
    private int from;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * All fields stay at 0 or null until set.
     */
    public ChargeTypeBean() {
    }


    /**
     * Leaves from at 0.
     */
    public ChargeTypeBean(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public ChargeTypeBean(int id, String text, int from) {
        this.id = id;
        this.text = text;
        this.from = from;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
