/*
 * Parameterless buyu_quit_game request; only the method name is set.
 */
package com.pridatra.wawajisdk.source.control.message;

public class BuyuQuitGame extends Message {

    public static final String METHOD = "buyu_quit_game";

    public BuyuQuitGame() {
        method = METHOD;
    }

}
