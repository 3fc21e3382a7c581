// Stand-in for AndroidUtilCode's DeviceUtils (com.blankj.utilcode.util.DeviceUtils), written from this project's callers.
package com.blankj.utilcode.util;

import android.os.Build;

public final class d {

    private d() {
    }

    /** The Android version name, e.g. "9". */
    public static String a() {
        return Build.VERSION.RELEASE;
    }

    /** The device model. */
    public static String b() {
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }
}
