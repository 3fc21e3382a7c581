/*
 * Shape of the pc_on_insert_coins reply, matching BuyuOnInsertCoins field for field and passed to
 * PCGameListener.pcOnInsertCoins.
 */
package com.pridatra.wawajisdk.source.control.message;

public class PCOnInsertCoins extends Message {

    public static final String METHOD = "pc_on_insert_coins";

    public Params params;

    public class Params {

        public int coins;
        public int userCoins;
        public int toyrecordid;

    }

}
