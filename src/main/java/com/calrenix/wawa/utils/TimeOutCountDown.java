package com.calrenix.wawa.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 超时倒数 工具类
 * 等待一段时间，回调执行
 */

public class TimeOutCountDown {
    private Handler mHandler;
    private long mMilliseconds;

    /**
     * The handler binds to the constructing thread's looper. The callback runs there once, start()
     * milliseconds later, and clear() follows it.
     */
    public TimeOutCountDown(long milliseconds, final Callback callback) {
        mMilliseconds = milliseconds;
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (callback != null) {
                    callback.callback();
                }
                clear();
            }
        };
    }

    /**
     * Sets the handler to null, so an instance cannot be started again after clear() or after it
     * fires; create a new one for each countdown. Clearing again does nothing.
     */
    public void clear() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    public void start() {
        mHandler.sendEmptyMessageDelayed(0, mMilliseconds);
    }

    public interface Callback<T> {
        void callback();
    }
}
