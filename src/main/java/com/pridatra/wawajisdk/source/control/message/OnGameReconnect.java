/*
 * Shape of the on_game_reconnect reply, which PlayerManagerListener.onGameReconnect receives.
 * JSONField maps game_status and surplus_seconds onto camel-case fields.
 */
package com.pridatra.wawajisdk.source.control.message;

import com.alibaba.fastjson.annotation.JSONField;

public class OnGameReconnect extends ResponseMessage {

    public static final String METHOD = "on_game_reconnect";

    public Params params;

    public static class Params {

        public int toyrecordid;
        @JSONField(name = "game_status")
        public int gameStatus;
        @JSONField(name = "surplus_seconds")
        public int surplusSeconds;

    }
}
