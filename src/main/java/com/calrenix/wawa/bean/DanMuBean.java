/*
 * A plain data holder with a getter and setter for each field. content holds the line's text, and
 * the remaining fields describe the player.
 */
package com.calrenix.wawa.bean;

/**
 * One danmu line in a room: a player starting (action 2, "上机") or leaving (action 1, "下机").
 */
public class DanMuBean {
    /**
     * Defaults to 0, which is neither of the two kinds, until it is set.
     */
    private int action;
    private String content;
    private String uname;
    private String uid;
    private String uhead;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** Avatar URL. */
    public String getUhead() {
        return uhead;
    }

    public void setUhead(String uhead) {
        this.uhead = uhead;
    }
}
