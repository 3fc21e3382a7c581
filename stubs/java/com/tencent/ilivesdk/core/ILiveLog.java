// Plain stand-in for Tencent iLive's log switches: the stand-in writes no log.
package com.tencent.ilivesdk.core;

public class ILiveLog {
    public enum TILVBLogLevel { OFF }

    public static void setLogLevel(TILVBLogLevel level) {
    }

    public static void setLogPrint(boolean print) {
    }

    public static void setLogWrite(boolean write) {
    }
}
