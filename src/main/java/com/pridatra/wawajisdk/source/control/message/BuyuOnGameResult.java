/*
 * Shape of the buyu_on_game_result reply. Its params carry coins and scores, the user's coin and
 * score totals, and a toyrecordid.
 */
package com.pridatra.wawajisdk.source.control.message;

public class BuyuOnGameResult extends Message {

    public static final String METHOD = "buyu_on_game_result";

    public Params params;

    public class Params {

        public int coins;
        public int toyrecordid;
        public int userCoins;
        public int userScores;
        public int scores;

    }

}
