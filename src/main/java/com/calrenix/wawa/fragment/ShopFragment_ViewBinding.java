package com.calrenix.wawa.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class ShopFragment_ViewBinding implements Unbinder {
    private ShopFragment target;

    private View view2131296374;

    public ShopFragment_ViewBinding(final ShopFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_plug, "field 'plugBtn' and method 'onClick'");
        target.plugBtn = view;
        view2131296374 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShopFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.plugBtn = null;

        view2131296374.setOnClickListener(null);
        view2131296374 = null;
    }
}
