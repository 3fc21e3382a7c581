package com.pridatra.wawajisdk.source.control.message;

/**
 * Someone took the machine; params is that player.
 */
public class OnGameStart extends ResponseMessage {

    public static final String METHOD = "on_game_start";

    public Message.User params;
}
