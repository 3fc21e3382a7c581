package com.pridatra.wawajisdk.source.control.message;

/**
 * Request with no params field; only the method name room_info identifies it.
 */
public class RoomInfo extends Message {

    public static final String METHOD = "room_info";

    public RoomInfo() {
        method = METHOD;
    }

}
