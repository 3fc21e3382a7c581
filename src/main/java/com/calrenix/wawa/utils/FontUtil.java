package com.calrenix.wawa.utils;

import android.graphics.Typeface;

/**
 * The typeface of digits and labels in the lists. No font file ships with the app, so it is the
 * platform's bold face.
 */
public class FontUtil {
    private static final FontUtil instance = new FontUtil();

    public static FontUtil getInstance() {
        return instance;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT_BOLD;
    }
}
