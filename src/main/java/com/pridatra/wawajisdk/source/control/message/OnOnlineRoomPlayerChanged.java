/*
 * Shape of the on_online_room_player_changed reply: a player total plus an array of rooms. Each
 * room pairs an online room id and number with its player and room id.
 */
package com.pridatra.wawajisdk.source.control.message;

public class OnOnlineRoomPlayerChanged extends ResponseMessage {

    public static final String METHOD = "on_online_room_player_changed";

    public Params params;

    public static class Params {

        public int playerTotal;

        public Room[] rooms;

    }

    public static class Room {
        public int onlineNo;
        public int onlineRoomId;
        public Message.User player;
        public int roomId;
    }
}
