/*
 * Butter Knife binding for AccountLoginActivity: the constructor looks up each required view in
 * source and assigns it to the activity's fields, and unbind clears them again. Only
 * text_agreement gets a click listener, which forwards to loginClick through Butter Knife's
 * debouncing listener that drops rapid repeat clicks.
 */
package com.calrenix.wawa.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class AccountLoginActivity_ViewBinding implements Unbinder {
    private AccountLoginActivity target;

    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    private View agreementTextView;

    public AccountLoginActivity_ViewBinding(AccountLoginActivity target, View source) {
        this.target = target;

        target.mAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccount'", EditText.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
        target.agreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreement'", CheckBox.class);
        target.wxLoginView = Utils.findRequiredView(source, R.id.btn_wx, "field 'wxLoginView'");
        View view;
        view = Utils.findRequiredView(source, R.id.text_agreement, "field 'agreementText' and method 'loginClick'");
        target.agreementText = Utils.castView(view, R.id.text_agreement, "field 'agreementText'", TextView.class);
        agreementTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AccountLoginActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAccount = null;
        target.mPassword = null;
        target.agreement = null;
        target.wxLoginView = null;
        target.agreementText = null;

        agreementTextView.setOnClickListener(null);
        agreementTextView = null;
    }
}
