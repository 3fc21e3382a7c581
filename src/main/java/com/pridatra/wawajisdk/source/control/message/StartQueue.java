/*
 * Parameterless start_queue request; only the method name is set.
 */
package com.pridatra.wawajisdk.source.control.message;

public class StartQueue extends Message {

    public static final String METHOD = "start_queue";

    public StartQueue() {
        method = METHOD;
    }

}
