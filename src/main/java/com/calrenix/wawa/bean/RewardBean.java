/*
 * Holds a day and a coin value, both strings, with setters; the two-argument constructor takes day
 * first and coin second.
 */
package com.calrenix.wawa.bean;

public class RewardBean {

    private String coin;
    private String day;

    public RewardBean() {
    }

    public RewardBean(String day, String coin) {
        this.day = day;
        this.coin = coin;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
