// Stand-in for AndroidUtilCode's PathUtils (com.blankj.utilcode.util.PathUtils), written from this project's callers.
package com.blankj.utilcode.util;

import android.app.Application;

import java.io.File;

public final class h {

    private h() {
    }

    /** The app's own files directory on external storage, or its internal one when there is none. */
    public static String a() {
        Application app = Utils.getApp();
        File dir = app.getExternalFilesDir(null);
        return (dir != null ? dir : app.getFilesDir()).getAbsolutePath();
    }
}
