/*
 * A plain data holder for one entry of a room's top catcher list, filled field by field through
 * its setters.
 */
package com.calrenix.wawa.bean;

/**
 * A top catcher of a room (Live.getMasterList): {avatar, user_nicename, nums}.
 */
public class WaWaDaRenBean {
    private String avatar;
    private String user_nicename;
    /**
     * A string, so it is shown as given and must be parsed before it can be summed or sorted.
     */
    private String nums;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }
}
