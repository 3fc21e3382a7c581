// Plain stand-in for Tencent iLive's result callback (the iLive host is not rebuilt).
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
