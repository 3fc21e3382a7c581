package com.pridatra.wawajisdk.core.listener;

/**
 * Result of an XHLiveManager call (login, logout, quitRoom, role changes).
 */
public interface XHLiveListener {

    void onSuccess();

    void onError(String module, int errCode, String errMsg);
}
