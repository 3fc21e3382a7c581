package com.calrenix.wawa.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class UserFragment_ViewBinding implements Unbinder {
    private UserFragment target;

    private View view2131296370;

    public UserFragment_ViewBinding(final UserFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_nm, "field 'mBtnNm' and method 'onClick'");
        target.mBtnNm = Utils.castView(view, R.id.btn_nm, "field 'mBtnNm'", ImageView.class);
        view2131296370 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UserFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnNm = null;

        view2131296370.setOnClickListener(null);
        view2131296370 = null;
    }
}
