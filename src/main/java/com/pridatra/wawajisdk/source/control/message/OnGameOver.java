package com.pridatra.wawajisdk.source.control.message;

/**
 * The player left the machine; params is that player.
 */
public class OnGameOver extends ResponseMessage {

    public static final String METHOD = "on_game_over";

    public Message.User params;
}
