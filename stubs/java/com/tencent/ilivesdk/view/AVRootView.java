// Plain stand-in for Tencent iLive's root video view: a dark placeholder holding one placeholder AVVideoView per bound stream.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AVRootView extends FrameLayout {
    private final AVVideoView[] views = new AVVideoView[10];

    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }

    public AVRootView(Context context) {
        this(context, null);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF101010);
        TextView label = new TextView(context);
        label.setText("视频");
        label.setTextColor(Color.LTGRAY);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void bindIdAndView(int index, int srcType, String identifier) {
        if (views[index] != null) {
            removeView(views[index]);
        }
        views[index] = new AVVideoView(getContext(), identifier, srcType);
        addView(views[index], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        restack();
    }

    public AVVideoView getViewByIndex(int index) {
        return views[index];
    }

    /** The bound views exist already, so they are reported as created on the main looper. */
    public void setSubCreatedListener(onSubViewCreatedListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onSubViewCreated);
    }

    /** The two streams trade places on screen. */
    public void swapVideoView(int a, int b) {
        AVVideoView va = views[a];
        AVVideoView vb = views[b];
        ViewGroup.LayoutParams lp = va.getLayoutParams();
        va.setLayoutParams(vb.getLayoutParams());
        vb.setLayoutParams(lp);
        views[a] = vb;
        views[b] = va;
        restack();
    }

    // Lower indexes are drawn over higher ones (index 0 is the small side view over the main one).
    private void restack() {
        for (int i = views.length - 1; i >= 0; i--) {
            if (views[i] != null) {
                views[i].bringToFront();
            }
        }
    }

    // Layout settings of the real renderer; the placeholder views fill the root unless placed with setPos*.
    public void setGravity(int gravity) {
    }

    public void setAutoOrientation(boolean auto) {
    }

    public void setSubMarginX(int margin) {
    }

    public void setSubMarginY(int margin) {
    }

    public void setSubPadding(int padding) {
    }

    public void setSubWidth(int width) {
    }

    public void setSubHeight(int height) {
    }
}
