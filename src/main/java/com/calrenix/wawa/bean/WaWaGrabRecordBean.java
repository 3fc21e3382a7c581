/*
 * A plain data holder for one recent-catch row, with a getter and a setter for each field.
 */
package com.calrenix.wawa.bean;

/**
 * A recent catch in a room (Live.getLatelyList): {avatar, user_nicename, datetime}.
 */
public class WaWaGrabRecordBean {
    private String avatar;
    private String user_nicename;
    /**
     * Kept as a string and shown as given; nothing here parses it.
     */
    private String datetime;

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

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
