/*
 * Looks up the required result text view in the source view and hands it to the fragment, then
 * drops that reference on unbind.
 */
package com.calrenix.wawa.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

/**
 * Binds the result text. unbind nulls it, and a second unbind throws.
 */
public class MobaiResultFragment_ViewBinding implements Unbinder {
    private MobaiResultFragment target;

    public MobaiResultFragment_ViewBinding(MobaiResultFragment target, View source) {
        this.target = target;

        target.resultText = Utils.findRequiredViewAsType(source, R.id.result_text, "field 'resultText'", TextView.class);
    }

    @Override
    public void unbind() {
        MobaiResultFragment target = this.target;
        // target is nulled on the first call, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resultText = null;
    }
}
