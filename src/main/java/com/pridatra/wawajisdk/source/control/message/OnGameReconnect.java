package com.pridatra.wawajisdk.source.control.message;

import com.a.a.a.b_2;

/**
 * Delivered to PlayerManagerListener.onGameReconnect; gameStatus is a bare int code with no
 * constants here.
 */
public class OnGameReconnect extends ResponseMessage {

    public static final String METHOD = "on_game_reconnect";

    public Params params;

    public static class Params {

        public int toyrecordid;
        @b_2(b = "game_status")
        public int gameStatus;
        @b_2(b = "surplus_seconds")
        public int surplusSeconds;

    }
}
