/*
 * Reads this app's versionName and compares it with the apk_ver in the app config. checkVersion
 * shows an update dialog only when the config names a newer version, and tells an optional
 * callback whether it did. isNewer splits both strings on dots and compares each part as a number
 * after number() strips its non-digits.
 */
package com.calrenix.wawa.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.ConfigBean;
import com.calrenix.wawa.callback.ResultCallback;

public class VersionUtil {

    /** versionName of this app, "" when the package manager does not know it. */
    public static String getVersion() {
        try {
            return App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty current version splits to one empty part, which number() turns into 0.
            return "";
        }
    }

    /**
     * Compares the config's apk_ver with this app's version. When it is newer, a dialog offers
     * the update; its confirm opens apk_url. The callback, when given, learns whether an update
     * was offered.
     */
    public static void checkVersion(final Context context, ResultCallback<Boolean> callback) {
        final ConfigBean config = App.getInstance().getConfig();
        boolean newer = isNewer(config.getApk_ver(), getVersion());
        if (newer) {
            DialogUitl.confirmDialog(context,
                    WordUtil.getString(R.string.version_update_title) + " " + config.getApk_ver(),
                    config.getApk_des(),
                    WordUtil.getString(R.string.version_update_confirm),
                    WordUtil.getString(R.string.version_update_cancel),
                    true, new DialogUitl.Callback() {
                        @Override
                        public void confirm(Dialog dialog) {
                            dialog.dismiss();
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getApk_url())));
                        }

                        @Override
                        public void cancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        }
        // Runs as soon as the dialog is shown, not when the user answers it, so true means only
        // that an update was offered.
        if (callback != null) {
            callback.accept(newer);
        }
    }

    /** Dotted versions compared part by part as numbers ("1.10" is newer than "1.9"). */
    private static boolean isNewer(String latest, String current) {
        // A missing or empty apk_ver never counts as newer.
        if (TextUtils.isEmpty(latest)) {
            return false;
        }
        String[] latestParts = latest.split("\\.");
        String[] currentParts = current.split("\\.");
        // The shorter version is padded with 0 parts. For example, "1.2" against "1.2.0" gives
        // 1=1, 2=2, 0=0, so it is not newer, while "1.10" against "1.9" stops at 10 > 9.
        for (int i = 0; i < Math.max(latestParts.length, currentParts.length); i++) {
            int latestNumber = i < latestParts.length ? number(latestParts[i]) : 0;
            int currentNumber = i < currentParts.length ? number(currentParts[i]) : 0;
            if (latestNumber != currentNumber) {
                return latestNumber > currentNumber;
            }
        }
        return false;
    }

    private static int number(String part) {
        // Non-digits are dropped before parsing, so "3-beta" counts as 3 and "rc" counts as 0.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
