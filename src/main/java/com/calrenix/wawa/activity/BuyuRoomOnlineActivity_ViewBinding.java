/*
 * Butter Knife binding for BuyuRoomOnlineActivity. The constructor looks up the root layout and
 * the background image in the given view and assigns them to the activity, failing if either id is
 * missing or has the wrong type. unbind clears both fields.
 */
package com.calrenix.wawa.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class BuyuRoomOnlineActivity_ViewBinding implements Unbinder {
    private BuyuRoomOnlineActivity target;

    public BuyuRoomOnlineActivity_ViewBinding(BuyuRoomOnlineActivity target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
        target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        BuyuRoomOnlineActivity target = this.target;
        // A second unbind fails here because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.bgImg = null;
    }
}
