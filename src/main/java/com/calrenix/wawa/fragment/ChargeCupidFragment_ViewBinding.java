/*
 * Binds the two tip TextViews of ChargeCupidFragment by id and clears them on unbind; a missing id
 * or the wrong view type makes the constructor throw.
 */
package com.calrenix.wawa.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class ChargeCupidFragment_ViewBinding implements Unbinder {
    private ChargeCupidFragment target;

    public ChargeCupidFragment_ViewBinding(ChargeCupidFragment target, View source) {
        this.target = target;

        target.vipTipView = Utils.findRequiredViewAsType(source, R.id.vip_tip, "field 'vipTipView'", TextView.class);
        target.firstTipsView = Utils.findRequiredViewAsType(source, R.id.first_tips, "field 'firstTipsView'", TextView.class);
    }

    @Override
    public void unbind() {
        ChargeCupidFragment target = this.target;
        // target is nulled before the fields are cleared, so any later call ends at this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vipTipView = null;
        target.firstTipsView = null;
    }
}
