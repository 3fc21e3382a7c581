package com.pridatra.wawajisdk.source.control.message;

/**
 * The room's live streams changed; no field of it is read.
 */
public class OnLiveStreamChanged extends ResponseMessage {

    public static final String METHOD = "on_live_stream_changed";
}
