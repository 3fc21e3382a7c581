/*
 * Builds a send_group_message chat request. The constructor wraps the text in a MsgContent, wraps
 * that in a TEXT_ELEM MsgBody, and appends it as the only entry of params.msgBody. MsgBody and
 * MsgContent are static, so the chat and marquee notify replies reuse them as their body type.
 */
package com.pridatra.wawajisdk.source.control.message;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class SendGroupMessage extends Message {

    public static final String METHOD = "send_group_message";

    public Params params;

    public SendGroupMessage(String message) {
        method = METHOD;
        params = new Params();

        MsgContent msgContent = new MsgContent(message);
        MsgBody msgBody = new MsgBody(msgContent);
        params.msgBody.add(msgBody);
    }

    /**
     * Params is a non-static inner class. Its list starts empty, and the constructor adds exactly
     * one body.
     */
    public class Params {

        @JSONField(name = "msg_body")
        public List<MsgBody> msgBody = new ArrayList<>();
    }

    public static class MsgBody {
        @JSONField(name = "msg_type")
        public String msgType;// TEXT_ELEM 是普通消息

        @JSONField(name = "group_msg_type")
        public String groupMsgType;

        @JSONField(name = "msg_content")
        public MsgContent msgContent;

        public MsgBody() {

        }

        /**
         * Always marks the body as TEXT_ELEM and leaves groupMsgType null.
         */
        public MsgBody(MsgContent msgContent) {
            msgType = "TEXT_ELEM";
            this.msgContent = msgContent;
        }

        public MsgContent getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(MsgContent msgContent) {
            this.msgContent = msgContent;
        }
    }

    public static class MsgContent {
        public String text;  //聊天内容

        public MsgContent() {

        }

        public MsgContent(String text) {
            this.text = text;
        }
    }
}
