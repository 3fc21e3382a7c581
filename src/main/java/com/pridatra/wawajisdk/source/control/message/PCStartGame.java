package com.pridatra.wawajisdk.source.control.message;

/**
 * Starts a coin pusher game. No params; the reply carries user_coins and toyrecordid.
 */
public class PCStartGame extends Message {

    public static final String METHOD = "pc_start_game";

    public PCStartGame() {
        method = METHOD;
    }

}
