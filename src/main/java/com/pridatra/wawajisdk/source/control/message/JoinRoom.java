/*
 * Builds the join_room request from a user id, a token and a room id.
 */
package com.pridatra.wawajisdk.source.control.message;

import com.alibaba.fastjson.annotation.JSONField;

public class JoinRoom extends Message {

    public static final String METHOD = "join_room";

    public Params params;

    /**
     * For example, new JoinRoom(7, "t", 12) serializes params with keys token, user_id and room_id
     * holding "t", 7 and 12, following the JSONField names.
     */
    public JoinRoom(int userId, String token, int roomId) {
        method = METHOD;
        params = new Params();
        params.token = token;
        params.userId = userId;
        params.roomId = roomId;
    }

    public static class Params {

        public String token;
        @JSONField(name = "user_id")
        public int userId;
        @JSONField(name = "room_id")
        public int roomId;// 房间号
    }
}
