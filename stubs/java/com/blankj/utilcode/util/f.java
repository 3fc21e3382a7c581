// Stand-in for AndroidUtilCode's KeyboardUtils (com.blankj.utilcode.util.KeyboardUtils), written from this project's callers.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class f {

    private static final Map<Activity, ViewTreeObserver.OnGlobalLayoutListener> LISTENERS = new WeakHashMap<>();
    private static final Set<Activity> RESIZED = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private static final Set<Activity> LEAK_FIXED = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    private f() {
    }

    /** Soft input change listener: a(height) gets the new soft input height in pixels. */
    public interface a_2 {
        void a(int height);
    }

    /** Focuses view and shows the soft input for it. */
    public static void a(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm(view.getContext()).showSoftInput(view, 0);
    }

    /** Hides the soft input from activity's window. */
    public static void a(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Calls listener whenever the soft input height over activity's content changes. */
    public static void a(Activity activity, a_2 listener) {
        View content = activity.findViewById(android.R.id.content);
        int[] last = {softInputHeight(activity)};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            int height = softInputHeight(activity);
            if (height != last[0]) {
                last[0] = height;
                listener.a(height);
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        LISTENERS.put(activity, layoutListener);
    }

    public static boolean b(Activity activity) {
        return softInputHeight(activity) > c.a(100);
    }

    public static void c(Activity activity) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = LISTENERS.remove(activity);
        if (layoutListener != null) {
            activity.findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Android bug 5497: a full-screen window is not resized for the soft input. Shrinks the content
     * view's child to the visible part of the window while the soft input shows.
     */
    public static void d(Activity activity) {
        if (!RESIZED.add(activity)) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            View child = content.getChildAt(0);
            if (child == null) return;
            Rect visible = new Rect();
            content.getWindowVisibleDisplayFrame(visible);
            int[] location = new int[2];
            content.getLocationOnScreen(location);
            int usable = visible.bottom - location[1];
            int height = usable < content.getHeight() ? usable : ViewGroup.LayoutParams.MATCH_PARENT;
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params.height != height) {
                params.height = height;
                child.requestLayout();
            }
        });
    }

    /** When activity is destroyed, drops the input method manager's references to its views. */
    public static void e(Activity activity) {
        if (!LEAK_FIXED.add(activity)) return;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed != activity) return;
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                InputMethodManager imm = imm(activity);
                for (String name : new String[]{"mLastSrvView", "mServedView", "mNextServedView", "mCurRootView"}) {
                    try {
                        Field field = InputMethodManager.class.getDeclaredField(name);
                        field.setAccessible(true);
                        Object view = field.get(imm);
                        if (view instanceof View && ((View) view).getContext() == activity) field.set(imm, null);
                    } catch (ReflectiveOperationException | RuntimeException ignored) {
                        // this platform has no such field or refuses access to it
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    private static int softInputHeight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        return Math.max(0, decor.getRootView().getHeight() - visible.bottom);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
