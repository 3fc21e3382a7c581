// Stand-in for AndroidUtilCode's AppUtils (com.blankj.utilcode.util.AppUtils), written from this project's callers.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class a_2 {

    private static final Map<Object, Utils.c> LISTENERS = new LinkedHashMap<>();
    /** Activities started since watching began; the app counts as in the foreground when watching begins. */
    private static final Set<Activity> STARTED = new HashSet<>();
    private static boolean watching;
    private static boolean foreground = true;

    private a_2() {
    }

    /** Registers listener under key for foreground/background changes of the app. */
    public static void a(Object key, Utils.c listener) {
        if (!watching) {
            watching = true;
            Utils.getApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                    STARTED.add(activity);
                    if (!foreground) {
                        foreground = true;
                        for (Utils.c l : new ArrayList<>(LISTENERS.values())) l.a();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    STARTED.remove(activity);
                    if (STARTED.isEmpty() && foreground) {
                        foreground = false;
                        for (Utils.c l : new ArrayList<>(LISTENERS.values())) l.b();
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        LISTENERS.put(key, listener);
    }

    public static void a(Object key) {
        LISTENERS.remove(key);
    }

    /** The app's package name. */
    public static String a() {
        return Utils.getApp().getPackageName();
    }
}
