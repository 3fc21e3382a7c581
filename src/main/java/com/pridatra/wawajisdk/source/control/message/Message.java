/*
 * Base for every request and reply. It holds the method name, a string id, and the errcode and
 * errmsg fields, with toJson to serialize and generateId to stamp ids from a counter shared by all
 * instances. Subclasses set method in their constructors and add their own params object.
 */
package com.pridatra.wawajisdk.source.control.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.JSON;

public class Message {

    public static final String LISTENER_ACTION = "";
    public static final int ERRCODE_USER_COIN_NOT_ENOUGH = 51011;
    public static final int ERRCODE_WAITING_IC = 51028;
    /**
     * Subclasses declare their own METHOD, which hides this one rather than overriding it. The
     * instance field method is what gets serialized.
     */
    public static final String METHOD = "";

    protected int errcode;
    protected String errmsg;
    protected String method;
    protected String id;

    /**
     * Increments the shared static counter and stores it as a decimal string id. Once the counter
     * reaches Integer.MAX_VALUE it is reset first, so the next id is "1". Returns this for
     * chaining, e.g. new StartQueue().generateId().toJson().
     */
    public Message generateId() {
        if (messageid >= Integer.MAX_VALUE) messageid = 0;
        this.messageid += 1;
        this.setId("" + messageid);
        return this;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Calls equals on the stored method, so method must already be set.
     */
    public boolean isMethod(String method) {
        return this.method.equals(method);
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String toJson() {
        return JSON.toJSONString(this);
    }

    public static int messageid = 0;

    public static class User {

        @JSONField(name = "user_id")
        private int userId;
        @JSONField(name = "user_name")
        private String userName;
        private String avatar;
        @JSONField(name = "avatar_thumb")
        private String avatarThumb;

        public String getAvatar() {
            return avatar;
        }

        public String getAvatarThumb() {
            return avatarThumb;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatarThumb(String avatarThumb) {
            this.avatarThumb = avatarThumb;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }


}
