package com.calrenix.wawa.utils;

import com.calrenix.wawa.R;

/**
 * Drawables for the game countdown and the top-catcher ranks. Drawables cannot carry a number, so
 * the countdown steps by colour (green, orange under 10 s, red under 5 s) and the ranks are gold,
 * silver, bronze and a plain badge.
 */
public class IconUtil {

    public static int getCountDownDrawable(int seconds) {
        if (seconds <= 5) {
            return R.drawable.ic_count_down_1;
        }
        return seconds <= 10 ? R.drawable.ic_count_down_2 : R.drawable.ic_count_down_3;
    }

    /**
     * @param rank one-based rank
     */
    public static int getDaRenDrawable(int rank) {
        switch (rank) {
            case 1:
                return R.drawable.ic_da_ren_1;
            case 2:
                return R.drawable.ic_da_ren_2;
            case 3:
                return R.drawable.ic_da_ren_3;
            default:
                return R.drawable.ic_da_ren_4;
        }
    }
}
