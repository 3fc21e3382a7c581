/*
 * Binds btn_nm into UserFragment.mBtnNm as an ImageView and forwards its debounced clicks to
 * onClick. unbind clears the field and the listener, and may run only once.
 */
package com.calrenix.wawa.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class UserFragment_ViewBinding implements Unbinder {
    private UserFragment target;

    private View nmButton;

    public UserFragment_ViewBinding(final UserFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_nm, "field 'mBtnNm' and method 'onClick'");
        // castView fails when the found view is not an ImageView, naming the field in the error.
        target.mBtnNm = Utils.castView(view, R.id.btn_nm, "field 'mBtnNm'", ImageView.class);
        nmButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        UserFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnNm = null;

        nmButton.setOnClickListener(null);
        nmButton = null;
    }
}
