/*
 * Resizes an activity's content so it fits above the soft keyboard. A global-layout listener on
 * the first child of android.R.id.content compares the visible height, less the navigation bar,
 * with the last value it saw. When that height changes, the child's layout height is set either to
 * the visible area or to the full root height.
 */
package com.calrenix.wawa.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    private Context mContext;

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * Must run after setContentView, because it reads the content frame's first child and casts
     * that child's layout params to FrameLayout.LayoutParams.
     */
    private AndroidBug5497Workaround(Activity activity) {
        this.mContext = activity;
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        // The listener refers to this instance, so the new object need not be stored anywhere.
        new AndroidBug5497Workaround(activity);
    }

    private int computeUsableHeight() {
        Rect rect = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(rect);
        return (rect.bottom - rect.top) - ScreenUtil.getNavigationBarHeight(mContext);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeight = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout pass applies a height unless the
        // usable height is also 0.
        if (usableHeight != usableHeightPrevious) {
            int rootViewHeight = mChildOfContent.getRootView().getHeight() - ScreenUtil.getNavigationBarHeight(mContext);
            int heightDifference = rootViewHeight - usableHeight;
            // Example: a root of 1920 and a nav bar of 120 give rootViewHeight 1800. A usable
            // height of 1000 makes the difference 800, which is above 1800/4 = 450, so the height
            // becomes 1000 + 120 = 1120.
            if (heightDifference > (rootViewHeight / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = (rootViewHeight - heightDifference) + ScreenUtil.getNavigationBarHeight(mContext);
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = rootViewHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
