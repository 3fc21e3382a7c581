// Stand-in for AndroidUtilCode's MetaDataUtils (com.blankj.utilcode.util.MetaDataUtils), written from this project's callers.
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class g {

    private g() {
    }

    /** The application meta-data value under key from the manifest, or "" when there is none. */
    public static String a(String key) {
        Application app = Utils.getApp();
        try {
            Bundle metaData = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
