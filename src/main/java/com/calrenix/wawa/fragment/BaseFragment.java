/*
 * Base for fragments that inflate a layout chosen by the subclass, bind views to it and watch for
 * the soft keyboard. onCreateView inflates the layout into rootView and attaches a global layout
 * listener. onActivityCreated then binds views to rootView and calls initViews, so subclasses can
 * use bound fields there. On each layout the listener compares the window's visible height with
 * the screen height and calls onKeyboardShown or onKeyboardHidden. onResume and onPause report
 * page start and end to analytics under the class's simple name, unless analytics is off or the
 * fragment is hidden.
 */
package com.calrenix.wawa.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrenix.wawa.AppConfig;
import com.calrenix.wawa.utils.ScreenUtil;
import com.tendcloud.tenddata.TCAgent;

public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected Context mContext;
    protected View rootView;
    protected Unbinder unbinder;
    /**
     * Visible height at the last reported change. It starts at 0, so the first layout with a
     * nonzero visible height always reports either shown or hidden.
     */
    private int lastVisibleHeight;
    private boolean layoutListenerAdded = false;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        private boolean initialized = false;

        @Override
        public void onGlobalLayout() {
            // The listener reacts only when the visible height changes, so repeated layouts at the
            // same height do not fire the hooks again.
            int currentVisibleHeight = getVisibleHeight();

            if (currentVisibleHeight != lastVisibleHeight) {
                int screenHeight = rootView.getRootView().getHeight() - ScreenUtil.getNavigationBarHeight(context);
                // Example: a root view 1920 high with a 120 navigation bar gives screenHeight
                // 1800. A visible height of 1000 gives a difference of 800, which is above 450, so
                // onKeyboardShown(800) runs. A visible height of 1750 gives 50, so
                // onKeyboardHidden runs.
                int heightDifference = screenHeight - currentVisibleHeight;
                // 可见区域减少超过屏幕 1/4 时视为软键盘弹出
                if (heightDifference > (screenHeight / 4)) {
                    onKeyboardShown(heightDifference);
                } else {
                    onKeyboardHidden();
                }

                lastVisibleHeight = currentVisibleHeight;
            }
        }
    };

    private int getVisibleHeight() {
        Rect visibleFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);

        // The navigation bar is taken off the window's visible frame height, so the result is on
        // the same scale as screenHeight in the listener.
        return visibleFrame.bottom - visibleFrame.top - ScreenUtil.getNavigationBarHeight(context);
    }

    /**
     * Hook with no default behaviour. The height is the visible height lost, in pixels.
     */
    public void onKeyboardShown(int height) {

    }

    public void onKeyboardHidden() {

    }

    protected abstract int getLayoutId();

    protected abstract void initViews();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        mContext = context;
        rootView = inflater.inflate(getLayoutId(), container, false);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        layoutListenerAdded = true;

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The view is still attached here, so the listener comes off the window's observer; a view
        // made again (a pager's page) adds its own.
        if (layoutListenerAdded) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
    }

    @Override
    public void onPause() {
        if (AppConfig.enableAnalytics) {
            // Hidden fragments are not reported, so only pages the user can see are counted.
            if (!isHidden()) {
                TCAgent.onPageEnd(getActivity().getApplicationContext(), this.getClass().getSimpleName());
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.enableAnalytics) {
            if (!isHidden()) {
                TCAgent.onPageStart(getActivity().getApplicationContext(), this.getClass().getSimpleName());
            }
        }
    }
}
