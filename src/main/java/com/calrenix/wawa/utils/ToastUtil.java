/*
 * Creates one short and one long Toast against App.getInstance() when the class loads and reuses
 * them for every message, so each call changes the same toast instead of building a new one.
 */
package com.calrenix.wawa.utils;

import android.widget.Toast;

import com.calrenix.wawa.App;

public class ToastUtil {
    private static Toast sToast = Toast.makeText(App.getInstance(),
            "", Toast.LENGTH_SHORT);
    private static Toast sLongToast = Toast.makeText(App.getInstance(),
            "", Toast.LENGTH_LONG);

    public static Toast getLongToast() {
        return sLongToast;
    }

    public static Toast getToast() {
        return sToast;
    }

    public static void show(String text) {
        sToast.setText(text);
        sToast.show();
    }

    /**
     * The gravity set here stays on the shared long toast for later calls, including code that
     * uses getLongToast.
     */
    public static void showLong(String text, int gravity, int xOffset, int yOffset) {
        sLongToast.setText(text);
        sLongToast.setGravity(gravity, xOffset, yOffset);
        sLongToast.show();
    }
}
