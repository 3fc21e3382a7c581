package com.pridatra.wawajisdk.core.listener;

import android.os.Bundle;

/**
 * Player events in Tencent LiteAV form (e.g. -2301 disconnected, 2103 reconnecting, 2105 lag);
 * the first argument is the camera index.
 */
public interface XHLivePlayerListener {

    void onPlayEvent(int index, int event, Bundle param);

    /**
     * param carries "NET_JITTER".
     */
    void onNetStatus(int index, Bundle param);
}
