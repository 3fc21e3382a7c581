package com.calrenix.wawa.utils;

import com.calrenix.wawa.App;

/**
 * Strings from the app's resources, for code that has no Context at hand.
 */
public class WordUtil {
    public static String getString(int resId) {
        return App.getInstance().getString(resId);
    }
}
