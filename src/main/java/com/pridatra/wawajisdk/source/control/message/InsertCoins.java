package com.pridatra.wawajisdk.source.control.message;

/**
 * Starts a claw game. No params; the reply carries user_coins and toyrecordid.
 */
public class InsertCoins extends Message {

    public static final String METHOD = "insert_coins";

    public InsertCoins() {
        method = METHOD;
    }

}
