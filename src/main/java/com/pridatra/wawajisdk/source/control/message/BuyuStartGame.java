package com.pridatra.wawajisdk.source.control.message;

/**
 * Starts a fishing game. No params; the reply carries user_coins and toyrecordid.
 */
public class BuyuStartGame extends Message {

    public static final String METHOD = "buyu_start_game";

    public BuyuStartGame() {
        method = METHOD;
    }

}
