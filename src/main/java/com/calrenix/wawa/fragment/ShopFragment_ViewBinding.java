/*
 * Binds btn_plug into ShopFragment.plugBtn and routes its debounced clicks to onClick. unbind
 * reverses both and may run only once.
 */
package com.calrenix.wawa.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class ShopFragment_ViewBinding implements Unbinder {
    private ShopFragment target;

    private View plugButton;

    public ShopFragment_ViewBinding(final ShopFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when btn_plug is absent from the layout, and the string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_plug, "field 'plugBtn' and method 'onClick'");
        target.plugBtn = view;
        plugButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ShopFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.plugBtn = null;

        plugButton.setOnClickListener(null);
        plugButton = null;
    }
}
