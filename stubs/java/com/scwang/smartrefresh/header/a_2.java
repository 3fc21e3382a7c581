// Stand-in for a SmartRefreshLayout header view (com.scwang.smartrefresh.header), written from this project's callers.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.widget.ProgressBar;

/** A spinning indicator shown above the content while pulling and refreshing. */
public class a_2 extends ProgressBar {
    public a_2(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
