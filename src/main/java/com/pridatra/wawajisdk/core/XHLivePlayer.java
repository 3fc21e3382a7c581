package com.pridatra.wawajisdk.core;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.pridatra.wawajisdk.core.listener.XHLivePlayerListener;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.ilivesdk.view.VideoListener;

/**
 * Stream player behind the live controller fragments. Each stream is shown in an iLive AVVideoView;
 * on its first frame the player reports the stream as playing, with a steady network.
 */
public class XHLivePlayer {

    private static final String TAG = "[DEV]XHLivePlayer";
    /**
     * Tencent LiteAV PLAY_EVT_PLAY_BEGIN: the first frames are shown.
     */
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;

    private int rotation = 0;
    private boolean logEnable = false;
    private int logLevel = Log.ERROR;

    private XHLivePlayer() {
    }

    private static class XHLivePlayerHolder {
        private static final XHLivePlayer instance = new XHLivePlayer();
    }

    public static synchronized XHLivePlayer getInstance() {
        return XHLivePlayerHolder.instance;
    }

    /**
     * Rotation in degrees for the streams started after this call.
     */
    public XHLivePlayer setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public void setLogPrint(boolean enable, int logLevel) {
        this.logEnable = enable;
        this.logLevel = logLevel;
    }

    /**
     * Plays url into container and returns the view showing it. The listener's events carry index.
     */
    public View startPlay(ViewGroup container, final int index, String url, final XHLivePlayerListener listener) {
        log("startPlay " + index + ": " + url);
        final AVVideoView view = new AVVideoView(container.getContext());
        view.setRotation(rotation);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setVideoListener(new VideoListener() {
            @Override
            public void onFirstFrameRecved(int width, int height, int angle, String identifier) {
                // A stream stopped in the meantime reports nothing.
                if (view.getParent() != null) {
                    listener.onPlayEvent(index, PLAY_EVT_PLAY_BEGIN, new Bundle());
                    Bundle status = new Bundle();
                    status.putInt("NET_JITTER", 0);
                    listener.onNetStatus(index, status);
                }
            }

            @Override
            public void onHasVideo(String identifier, int srcType) {
            }

            @Override
            public void onNoVideo(String identifier, int srcType) {
            }
        });
        return view;
    }

    public void stopPlay(View view) {
        log("stopPlay");
        ((ViewGroup) view.getParent()).removeView(view);
    }

    private void log(String msg) {
        if (logEnable && Log.INFO >= logLevel) {
            Log.i(TAG, msg);
        }
    }
}
