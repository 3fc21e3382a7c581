// Plain stand-in for Tencent iLive's SDK entry: initialising it needs nothing here.
package com.tencent.ilivesdk;

import android.content.Context;

public class ILiveSDK {
    private static final ILiveSDK INSTANCE = new ILiveSDK();

    public static ILiveSDK getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, int sdkAppId, int accountType) {
    }
}
