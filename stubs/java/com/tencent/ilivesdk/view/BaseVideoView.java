// Plain stand-in for Tencent iLive's video view base: a dark placeholder with a short text where video would be.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BaseVideoView extends TextView {
    public enum BaseRenderMode { BLACK_TO_FILL, SCALE_TO_FIT }

    public BaseVideoView(Context context) {
        super(context);
        setBackgroundColor(0xFF202020);
        setTextColor(Color.LTGRAY);
        setGravity(Gravity.CENTER);
    }

    public void setDiffDirectionRenderMode(BaseRenderMode mode) {
    }

    public void setSameDirectionRenderMode(BaseRenderMode mode) {
    }
}
