/*
 * Shape of the pc_on_game_result reply: coins, toyrecordid and the user's coin total, passed to
 * PCGameListener.pcOnGameResult.
 */
package com.pridatra.wawajisdk.source.control.message;

public class PCOnGameResult extends Message {

    public static final String METHOD = "pc_on_game_result";

    public Params params;

    public class Params {

        public int coins;
        public int toyrecordid;
        public int userCoins;

    }

}
