package com.calrenix.wawa.bean;

/**
 * One chat line in a room; id is the sender's user id.
 */
public class LiveChatBean {
    private String id;
    private String user_nicename;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
