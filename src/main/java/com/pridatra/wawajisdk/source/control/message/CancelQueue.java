package com.pridatra.wawajisdk.source.control.message;

/**
 * Request with no params field; only the method name cancel_queue identifies it.
 */
public class CancelQueue extends Message {

    public static final String METHOD = "cancel_queue";

    public CancelQueue() {
        method = METHOD;
    }

}
