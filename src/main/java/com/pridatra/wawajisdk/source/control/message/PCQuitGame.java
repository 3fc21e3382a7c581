/*
 * Parameterless pc_quit_game request; only the method name is set.
 */
package com.pridatra.wawajisdk.source.control.message;

public class PCQuitGame extends Message {

    public static final String METHOD = "pc_quit_game";

    public PCQuitGame() {
        method = METHOD;
    }

}
