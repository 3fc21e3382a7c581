package com.pridatra.wawajisdk.source.control.message;

/**
 * Sent to a queued user whose turn has come, once a second with the seconds left to accept.
 */
public class OnGameReady extends ResponseMessage {

    public static final String METHOD = "game_ready";

    public Params params;

    public static class Params {

        public int time_left;

    }
}
