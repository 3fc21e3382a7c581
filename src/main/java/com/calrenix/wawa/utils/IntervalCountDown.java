package com.calrenix.wawa.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks once a second on the main thread: one second after start() it reports the given seconds,
 * then one less each second, ending with 1.
 */
public class IntervalCountDown {

    public interface Callback {
        void callback(int seconds);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Callback callback;
    private int seconds;

    public IntervalCountDown(int seconds, Callback callback) {
        this.seconds = seconds;
        this.callback = callback;
    }

    public void start() {
        handler.postDelayed(tick, 1000);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            callback.callback(seconds);
            if (seconds > 1) {
                seconds--;
                handler.postDelayed(this, 1000);
            }
        }
    };
}
