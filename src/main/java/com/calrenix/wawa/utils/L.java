/*
 * Sends error-level messages to Logcat, under the fixed tag "wawa" unless the caller gives a tag.
 */
package com.calrenix.wawa.utils;

import android.util.Log;

/**
 * Log wrapper.
 */
public class L {
    private static final String TAG = "wawa";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
