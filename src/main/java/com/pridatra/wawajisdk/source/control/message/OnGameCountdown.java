/*
 * Shape of the on_game_countdown reply, whose params hold a single time_left value.
 */
package com.pridatra.wawajisdk.source.control.message;

/**
 * 游戏倒计时
 */
public class OnGameCountdown extends ResponseMessage {

    public static final String METHOD = "on_game_countdown";

    public Params params;

    public class Params {

        public int time_left;

    }

}
