/*
 * Shape of the on_msg_notify chat reply: group id, sender id and nickname, message time, and the
 * message bodies. The bodies use the same MsgBody form that SendGroupMessage sends.
 */
package com.pridatra.wawajisdk.source.control.message;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class OnMsgNotify extends ResponseMessage {

    public static final String METHOD = "on_msg_notify";

    public Params params;

    public static class Params {

        @JSONField(name = "group_id")
        public int groupId;
        @JSONField(name = "from_user_id")
        public int fromUserId;
        @JSONField(name = "from_user_nickname")
        public String fromUserNickname;
        @JSONField(name = "msg_time")
        public int msgTime;
        /**
         * Initialized to an empty list, so it stays non-null until setMsgBody assigns something
         * else.
         */
        @JSONField(name = "msg_body")
        public List<SendGroupMessage.MsgBody> msgBody = new ArrayList<>();

        public List<SendGroupMessage.MsgBody> getMsgBody() {
            return msgBody;
        }

        public void setMsgBody(List<SendGroupMessage.MsgBody> msgBody) {
            this.msgBody = msgBody;
        }
    }
}
