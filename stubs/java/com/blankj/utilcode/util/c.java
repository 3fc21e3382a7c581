// Stand-in for AndroidUtilCode's SizeUtils (com.blankj.utilcode.util.SizeUtils), written from this project's callers.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class c {

    private c() {
    }

    /** dp to px, rounded. */
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
