/*
 * Butter Knife binding for LoginActivity. The constructor looks up the agreement check box, the
 * agreement text and the WeChat button, failing when an id is missing or has the wrong type. It
 * routes clicks on the agreement text to loginClick through a debouncing listener. unbind clears
 * the three fields and removes that listener, and a second unbind throws.
 */
package com.calrenix.wawa.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;
    private View agreementTextView;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.agreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreement'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.text_agreement, "field 'agreementText' and method 'loginClick'");
        target.agreementText = Utils.castView(view, R.id.text_agreement, "field 'agreementText'", TextView.class);
        // The view is kept so unbind can still remove its click listener after the activity's
        // field has been cleared.
        this.agreementTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginClick(v);
            }
        });
        target.mWxBtn = Utils.findRequiredView(source, R.id.btn_wx, "field 'mWxBtn'");
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.agreement = null;
        target.agreementText = null;
        target.mWxBtn = null;

        // The listener captures the activity through the final target, so clearing it releases
        // that reference.
        this.agreementTextView.setOnClickListener(null);
        this.agreementTextView = null;
    }
}
