// Plain stand-in for Tencent iLive's room configuration (nothing to configure here).
package com.tencent.ilivesdk.core;

public class ILiveRoomConfig {
}
