// Plain stand-in for Tencent iLive's login manager: login and logout answer success on the main looper.
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {
    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String myUserId;

    public interface TILVBStatusListener {
        void onForceOffline(int errCode, String errMsg);
    }

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    public void setUserStatusListener(TILVBStatusListener listener) {
    }

    /**
     * Any user id and userSig succeed here and onError is never called, unlike iLive, whose login
     * checks them with its servers and can fail.
     */
    public void iLiveLogin(String userId, String userSig, ILiveCallBack callBack) {
        myUserId = userId;
        main.post(() -> callBack.onSuccess(null));
    }

    public void iLiveLogout(ILiveCallBack callBack) {
        myUserId = null;
        main.post(() -> callBack.onSuccess(null));
    }

    public String getMyUserId() {
        return myUserId;
    }
}
