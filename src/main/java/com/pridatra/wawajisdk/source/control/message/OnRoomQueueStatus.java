/*
 * Shape of the room_queue_status reply, whose params carry a type code, a queue position and a
 * queueNo.
 */
package com.pridatra.wawajisdk.source.control.message;

public class OnRoomQueueStatus extends ResponseMessage {

    public static final String METHOD = "room_queue_status";

    public Params params;

    public class Params {

        public int type;
        public int position;
        public int queueNo;

    }
}
