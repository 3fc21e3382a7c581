package com.pridatra.wawajisdk.source.control.message;

import com.a.a.a.b_2;

/**
 * Delivered to PlayerManagerListener.onRoomUserAmountChanged; player and users reuse Message.User.
 */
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
        @b_2(b = "queue_no")
        public int queueNo;
    }
}
