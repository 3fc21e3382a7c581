package com.calrenix.wawa.utils;

import com.calrenix.wawa.App;
import com.pridatra.wawajisdk.core.XHLiveManager;
import com.pridatra.wawajisdk.core.listener.XHLiveListener;

/**
 * Starts and ends the live SDK session (XHLiveManager) for the rooms. The app carries no iLive
 * application id or account type, so both are 0.
 */
public class TxSdkUtil {
    private static final TxSdkUtil instance = new TxSdkUtil();
    private static final int SDK_APP_ID = 0;
    private static final int ACCOUNT_TYPE = 0;
    private boolean initialized;

    public static TxSdkUtil getInstance() {
        return instance;
    }

    /**
     * Called by every room on open; the SDK is set up only the first time.
     */
    public void initLiveManager() {
        if (!initialized) {
            XHLiveManager.getInstance().initSdk(App.getInstance(), SDK_APP_ID, ACCOUNT_TYPE);
            initialized = true;
        }
    }

    public void logout() {
        if (!initialized) {
            return;
        }
        initialized = false;
        XHLiveManager.getInstance().logout(new XHLiveListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                L.e("TxSdkUtil", "logout " + module + " " + errCode + " " + errMsg);
            }
        });
    }
}
