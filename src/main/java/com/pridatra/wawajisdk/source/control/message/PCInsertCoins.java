/*
 * Request for pc_insert_coins carrying the constructor's coin count in params.number, sent as
 * given with no range check.
 */
package com.pridatra.wawajisdk.source.control.message;

public class PCInsertCoins extends Message {

    public static final String METHOD = "pc_insert_coins";

    public Params params;

    public PCInsertCoins(int number) {
        method = METHOD;

        params = new Params();
        params.number = number;
    }


    public static class Params {
        public int number;
    }
}
