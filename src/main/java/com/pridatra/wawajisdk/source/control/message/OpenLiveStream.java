/*
 * Request open_live_stream, whose params object carries only the stream type given to the
 * constructor.
 */
package com.pridatra.wawajisdk.source.control.message;

public class OpenLiveStream extends Message {

    public static final String METHOD = "open_live_stream";

    public Params params;

    public OpenLiveStream(int type) {
        method = METHOD;
        params = new Params();
        params.type = type;
    }

    public static class Params {
        public int type;
    }
}
