/*
 * Shape of the buyu_on_insert_coins reply, with params coins, userCoins and toyrecordid, which
 * BuyuGameListener.buyuOnInsertCoins receives.
 */
package com.pridatra.wawajisdk.source.control.message;

public class BuyuOnInsertCoins extends Message {

    public static final String METHOD = "buyu_on_insert_coins";

    public Params params;

    public class Params {

        public int coins;
        public int userCoins;
        public int toyrecordid;

    }

}
