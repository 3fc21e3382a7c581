// Plain stand-in for Tencent iLive's room option, with its disconnect listener.
package com.tencent.ilivesdk.core;

public class ILiveRoomOption {
    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }
}
