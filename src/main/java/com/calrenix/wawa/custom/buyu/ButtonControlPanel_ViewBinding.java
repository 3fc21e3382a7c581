/*
 * Looks up the background, up, down, left and right views of a ButtonControlPanel inside a source
 * view and stores them in its fields, then clears those fields again on unbind. The one-argument
 * constructor searches inside the panel itself.
 */
package com.calrenix.wawa.custom.buyu;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class ButtonControlPanel_ViewBinding implements Unbinder {
    private ButtonControlPanel target;

    public ButtonControlPanel_ViewBinding(ButtonControlPanel target) {
        this(target, target);
    }

    public ButtonControlPanel_ViewBinding(ButtonControlPanel target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source. The first two keep the plain View
        // type, while the last three are cast to Button and fail if the found view is another
        // class.
        target.mBtnBg = Utils.findRequiredView(source, R.id.btn_bg, "field 'mBtnBg'");
        target.mBtnUp = Utils.findRequiredView(source, R.id.btn_up, "field 'mBtnUp'");
        target.mBtnDown = Utils.findRequiredViewAsType(source, R.id.btn_down, "field 'mBtnDown'", Button.class);
        target.mBtnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnLeft'", Button.class);
        target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", Button.class);
    }

    @Override
    public void unbind() {
        ButtonControlPanel target = this.target;
        // The target is cleared before the fields, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBg = null;
        target.mBtnUp = null;
        target.mBtnDown = null;
        target.mBtnLeft = null;
        target.mBtnRight = null;
    }
}
