/*
 * Request for buyu_insert_coins whose params hold the coin count passed to the constructor, sent
 * as given with no range check.
 */
package com.pridatra.wawajisdk.source.control.message;

public class BuyuInsertCoins extends Message {

    public static final String METHOD = "buyu_insert_coins";

    public Params params;

    public BuyuInsertCoins(int number) {
        method = METHOD;

        params = new Params();
        params.number = number;
    }


    public static class Params {
        public int number;
    }
}
