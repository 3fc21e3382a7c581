package com.calrenix.wawa.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The game's main button image (start, queue, cancel).
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the idle ("start") image.
     */
    public void setImgResource(int resId) {
        setImageResource(resId);
    }
}
