/*
 * Builds a control request carrying an operation code and a token field. It uses the same method
 * name and directional codes as WawaControl and adds rotate start and stop.
 */
package com.pridatra.wawajisdk.source.control.message;

public class Control extends Message {

    public static final String METHOD = "control";

    public Params params;

    public static final String OPERATION_LEFT = "l";
    public static final String OPERATION_RIGHT = "r";
    public static final String OPERATION_DOWN = "d";
    public static final String OPERATION_UP = "u";
    public static final String OPERATION_GRAB = "g";
    public static final String OPERATION_LEFT_R = "lr";
    public static final String OPERATION_RIGHT_R = "rr";
    public static final String OPERATION_DOWN_R = "dr";
    public static final String OPERATION_UP_R = "ur";
    public static final String OPERATION_ROTATE_START = "rotate_start";
    public static final String OPERATION_ROTATE_STOP = "rotate_stop";

    public Control(String operation) {
        method = METHOD;
        params = new Params();
        params.operation = operation;
    }

    /**
     * Params is a non-static inner class, so each one belongs to a Control instance. The
     * constructor sets operation but leaves token null until a caller assigns it.
     */
    public class Params {

        public String token;
        public String operation;
    }


}
