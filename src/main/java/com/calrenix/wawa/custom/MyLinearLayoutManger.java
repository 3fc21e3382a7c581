package com.calrenix.wawa.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager of the room chat list.
 */
public class MyLinearLayoutManger extends LinearLayoutManager {

    public MyLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
