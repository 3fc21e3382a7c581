/*
 * Holds one recharge tier as plain fields with getters and setters and no checks: its kind, the
 * coins it grants plus bonus coins, display prices, and store product ids. type is meant to hold
 * one of the TYPE_ constants, but setType accepts any int.
 */
package com.calrenix.wawa.bean;

public class ChargeBean {
    public static final int TYPE_COMMON = 1;//普通充值
    public static final int TYPE_WEEK = 2;//周卡
    public static final int TYPE_MONTH = 3;//月卡

    private int type;//充值档次类别 1普通2周卡3月卡
    private String name;//档次名称
    private int coin;//游戏币
    private int give;//赠送游戏币


    /**
     * Separate from product_id; each getter returns only its own field, with no fallback between
     * the two.
     */
    private String google_product_id; //谷歌充值的product_id
    private String product_id;
    private String money_ios;//ios显示充值金额
    private String shortDesc;//短描述
    private String id;
    /**
     * Prices are strings for display; nothing here parses or adds them, so coin and give are the
     * only numeric amounts.
     */
    private String money;//显示充值金额
    private String origin_price;//原价
    /**
     * Stored as the raw int from the data, not converted to a boolean.
     */
    private int is_first;//是否首冲

    public String getGoogle_product_id() {
        return google_product_id;
    }

    public void setGoogle_product_id(String google_product_id) {
        this.google_product_id = google_product_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getMoney_ios() {
        return money_ios;
    }

    public void setMoney_ios(String money_ios) {
        this.money_ios = money_ios;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getGive() {
        return give;
    }

    public void setGive(int give) {
        this.give = give;
    }

    public int getIs_first() {
        return is_first;
    }

    public void setIs_first(int is_first) {
        this.is_first = is_first;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
