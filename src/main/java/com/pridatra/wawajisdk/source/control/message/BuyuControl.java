/*
 * Builds the buyu_control request, which carries a single operation code that Message.toJson
 * serializes as params.operation.
 */
package com.pridatra.wawajisdk.source.control.message;

public class BuyuControl extends Message {

    /**
     * Each direction has a press code and an r-suffixed partner, the same pairing WawaControl
     * marks as press and release. The codes fire and fire_r follow that pattern.
     */
    public static final String OPERATION_L = "l";
    public static final String OPERATION_LR = "lr";
    public static final String OPERATION_R = "r";
    public static final String OPERATION_RR = "rr";
    public static final String OPERATION_U = "u";
    public static final String OPERATION_UR = "ur";
    public static final String OPERATION_D = "d";
    public static final String OPERATION_DR = "dr";
    public static final String OPERATION_IMPROVE = "improve";
    public static final String OPERATION_FIRE = "fire";
    public static final String OPERATION_FIRE_R = "fire_r";


    public static final String METHOD = "buyu_control";

    public Params params;

    /**
     * The operation is stored unchecked, so a code outside the constants above is sent as given.
     */
    public BuyuControl(String operation) {
        method = METHOD;
        params = new Params();
        params.operation = operation;
    }

    public static class Params {
        public String operation;
    }

}
