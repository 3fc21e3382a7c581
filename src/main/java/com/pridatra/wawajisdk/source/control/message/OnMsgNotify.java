package com.pridatra.wawajisdk.source.control.message;

import com.a.a.a.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Same body shape as OnMarqueeMsgNotify, plus the sender's id and nickname.
 */
public class OnMsgNotify extends ResponseMessage {

    public static final String METHOD = "on_msg_notify";

    public Params params;

    public static class Params {

        @b_2(b = "group_id")
        public int groupId;
        @b_2(b = "from_user_id")
        public int fromUserId;
        @b_2(b = "from_user_nickname")
        public String fromUserNickname;
        @b_2(b = "msg_time")
        public int msgTime;
        /**
         * Starts empty rather than null, but setMsgBody can still replace it with null.
         */
        @b_2(b = "msg_body")
        public List<SendGroupMessage.MsgBody> msgBody = new ArrayList<>();

        public List<SendGroupMessage.MsgBody> getMsgBody() {
            return msgBody;
        }

        public void setMsgBody(List<SendGroupMessage.MsgBody> msgBody) {
            this.msgBody = msgBody;
        }
    }
}
