/*
 * Finds the rocker by id inside a source view and stores it in the panel's mBtnRocker field.
 * unbind nulls the field and throws if it is called a second time.
 */
package com.calrenix.wawa.custom.buyu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;
import com.kongqw.rockerlibrary.view.RockerView;

public class RockerControlPanel_ViewBinding implements Unbinder {
    private RockerControlPanel target;

    public RockerControlPanel_ViewBinding(RockerControlPanel target) {
        this(target, target);
    }

    public RockerControlPanel_ViewBinding(RockerControlPanel target, View source) {
        this.target = target;

        // Throws if the id is missing or if the view found is not a RockerView.
        target.mBtnRocker = Utils.findRequiredViewAsType(source, R.id.btn_rocker, "field 'mBtnRocker'", RockerView.class);
    }

    @Override
    public void unbind() {
        RockerControlPanel target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnRocker = null;
    }
}
