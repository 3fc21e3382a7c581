package com.calrenix.wawa.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.calrenix.wawa.web.HeaderWebView;

/**
 * The header-adding web view, built through HeaderWebView's (Context, AttributeSet) constructor,
 * which sets up its client, settings and headers (also when attrs is null).
 */
public class MyWebView extends HeaderWebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
