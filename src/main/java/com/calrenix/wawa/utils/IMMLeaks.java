/*
 * Registers one lifecycle callback on the application, and only its onActivityDestroyed does any
 * work. For each destroyed activity, both InputMethodManager fields are read by reflection. A
 * field is set to null only when the view it holds has that activity as its context, so focus held
 * by another live activity is left untouched.
 */
package com.calrenix.wawa.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * InputMethodManager keeps the last focused view (mServedView / mNextServedView) after its
 * activity is destroyed, which leaks that activity. When an activity is destroyed, those fields
 * are cleared if they still point into it.
 */
public class IMMLeaks {

    /**
     * A static flag that stops repeated calls from registering a second lifecycle callback.
     */
    private static boolean installed;

    public static void fixFocusedViewLeak(Application application) {
        if (installed) {
            return;
        }
        installed = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                for (String name : new String[]{"mServedView", "mNextServedView"}) {
                    try {
                        // Each field is looked up again on every destroy; a lookup failure for one
                        // name does not skip the other.
                        Field field = InputMethodManager.class.getDeclaredField(name);
                        field.setAccessible(true);
                        Object view = field.get(imm);
                        // Compares contexts by identity, so a view whose context wraps the
                        // activity, rather than being the activity itself, does not match and is
                        // kept.
                        if (view instanceof View && ((View) view).getContext() == activity) {
                            field.set(imm, null);
                        }
                    } catch (Exception ignored) {
                        // The field is absent or inaccessible on this Android version.
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
