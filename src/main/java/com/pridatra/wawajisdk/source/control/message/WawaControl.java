/*
 * Builds a control request with one operation code. It shares the method name control with Control
 * but has no token field and no rotate codes.
 */
package com.pridatra.wawajisdk.source.control.message;

public class WawaControl extends Message {

    public static final String OPERATION_LEFT = "l";//左
    public static final String OPERATION_LEFT_RELEASE = "lr";//左释放
    public static final String OPERATION_RIGHT = "r";//右
    public static final String OPERATION_RIGHT_RELEASE = "rr";//右释放
    public static final String OPERATION_UP = "u";//上
    public static final String OPERATION_UP_RELEASE = "ur";//上释放
    public static final String OPERATION_DOWN = "d";//下
    public static final String OPERATION_DOWN_RELEASE = "dr";//下释放
    /**
     * Grab is the only code here without a release partner.
     */
    public static final String OPERATION_GRAB = "g";//抓

    public static final String METHOD = "control";

    public Params params;

    public WawaControl(String operation) {
        method = METHOD;
        params = new Params();
        params.operation = operation;
    }

    public class Params {
        public String operation;
    }
}
