/*
 * Shape of the pc_on_earn_coins reply passed to PCGameListener.pcOnEarnCoins. It holds coins, the
 * user's coin and score totals, and a toyrecordid.
 */
package com.pridatra.wawajisdk.source.control.message;

public class PCOnEarnCoins extends Message {

    public static final String METHOD = "pc_on_earn_coins";

    public Params params;

    public class Params {

        public int coins;
        public int userCoins;
        public int userScores;
        public int toyrecordid;

    }

}
