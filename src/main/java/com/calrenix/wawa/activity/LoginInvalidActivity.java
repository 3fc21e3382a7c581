/*
 * Shows the message passed under the "msg" extra and ignores the back button, so the user leaves
 * through the confirm button, which closes the screen and logs out.
 */
package com.calrenix.wawa.activity;

import android.view.View;
import android.widget.TextView;

import com.calrenix.wawa.R;
import com.calrenix.wawa.utils.LoginUtil;

public class LoginInvalidActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_invalid;
    }

    @Override
    protected void initView() {
        TextView content = findViewById(R.id.content);
        String msg = getIntent().getStringExtra("msg");
        content.setText(msg);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        finish();
        LoginUtil.logout();
    }
}
