package com.pridatra.wawajisdk.source.control.message;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Claw result; isCatch is 1 when the doll was caught.
 */
public class OnGameResult extends ResponseMessage {

    public static final String METHOD = "game_result";

    public Params params;

    public static class Params {

        @JSONField(name = "is_catch")
        public int isCatch;
        public int toyrecordid;

    }
}
