// Stand-in for AndroidUtilCode's BarUtils (com.blankj.utilcode.util.BarUtils), written from this project's callers.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.WindowManager;

public final class b_2 {

    private b_2() {
    }

    /** Shows or hides the status bar of activity's window. */
    public static void a(Activity activity, boolean visible) {
        if (visible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Status bar height in pixels. */
    public static int b() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
