/*
 * Shape of the on_room_user_amount_changed reply: a total, the users present, the current player,
 * and a queue whose number arrives under the key queue_no.
 */
package com.pridatra.wawajisdk.source.control.message;

import com.alibaba.fastjson.annotation.JSONField;

public class OnRoomUserAmountChanged extends ResponseMessage {

    public static final String METHOD = "on_room_user_amount_changed";

    public Params params;

    public static class Params {
        public int total;
        public Message.User[] users;
        public Message.User player;
        public Queue queue;
    }

    public static class Queue {
        @JSONField(name = "queue_no")
        public int queueNo;
    }
}
