// Stand-in for SmartRefreshLayout's classic footer (com.scwang.smartrefresh.layout.footer.ClassicsFooter), written from this project's callers.
package com.scwang.smartrefresh.layout.c;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A "loading" line shown at the bottom while more is loaded. */
public class b_2 extends TextView {
    public b_2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setBackgroundColor(0xEEFFFFFF);
        setText("正在加载…");
    }
}
