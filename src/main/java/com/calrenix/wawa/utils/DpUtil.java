package com.calrenix.wawa.utils;

import com.calrenix.wawa.App;

public class DpUtil {
    /** Rounds to the nearest pixel; negative values stay negative. */
    public static int dp2px(int dp) {
        return Math.round(dp * App.getInstance().getResources().getDisplayMetrics().density);
    }
}
