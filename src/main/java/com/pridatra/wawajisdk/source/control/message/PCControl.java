/*
 * Builds the pc_control request carrying one operation code in params.operation.
 */
package com.pridatra.wawajisdk.source.control.message;

public class PCControl extends Message {

    public static final String OPERATION_PM = "pm";
    public static final String OPERATION_PMS = "pms";
    public static final String OPERATION_MRM = "mrm";
    public static final String OPERATION_MRMS = "mrms";
    public static final String OPERATION_WM = "wm";
    public static final String OPERATION_WMRV = "wmrv";
    public static final String OPERATION_WMS = "wms";


    public static final String METHOD = "pc_control";

    public Params params;

    /**
     * The code is stored as passed, so any string outside the OPERATION_ constants above is sent
     * unchanged.
     */
    public PCControl(String operation) {
        method = METHOD;
        params = new Params();
        params.operation = operation;
    }

    public static class Params {
        public String operation;
    }

}
