/*
 * Account-and-password login screen. initView builds the loading dialog, underlines the agreement
 * text and shows the WeChat button when the server config enables it. A click on a bound view goes
 * through loginClick, which either opens the terms page or starts a login. login checks the
 * agreement box and both fields, then sends the request; its callback shows and hides the shared
 * loading dialog, stores the returned uid and token, and calls goToMain. goToMain opens
 * MainActivity, posts LoginSuccessEvent and closes this screen, and onDestroy asks HttpUtil to
 * cancel under the "login" tag.
 */
package com.calrenix.wawa.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.login.BaseLoginActivity;
import com.calrenix.wawa.bean.ConfigBean;
import com.calrenix.wawa.event.LoginSuccessEvent;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.LoginUtil;
import com.calrenix.wawa.utils.SharedPreferencesUtil;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:帐号登录界面
 */

public class AccountLoginActivity extends BaseLoginActivity {

    @BindView(R.id.account)
    EditText mAccount;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.agreement)
    CheckBox agreement;
    @BindView(R.id.text_agreement)
    TextView agreementText;

    @BindView(R.id.btn_wx)
    View wxLoginView;//微信登录按钮

    private Context context;
    private Dialog loadingDialog;
    /**
     * Sent unchanged with every login request; nothing in this class changes it.
     */
    private int countryCode = 86;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_login;
    }

    @Override
    protected void initView() {
        context = this;
        // Created once here so the HTTP callbacks in login() can show and dismiss the same
        // instance.
        loadingDialog = DialogUitl.loadingDialog(context, WordUtil.getString(R.string.login_ing));//创建加载中对话框
        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置协议文本下划线
        checkAppConfig();//检查后台配置是否要修改
    }

    @OnClick(R.id.text_agreement)
    public void loginClick(View v) {
        // The binding class wires only the agreement text to this method, so that is the branch
        // reached through it.
        switch (v.getId()) {
            case R.id.btn_login:
                login();//登录
                break;
            case R.id.text_agreement:
                Intent intent = new Intent(context, WebActivity.class);
                ConfigBean.PageOption pageOptions = App.getInstance().getConfig().getPageOptions();
                // If the config has no page options, the click does nothing and no screen opens.
                if (pageOptions != null) {
                    intent.putExtra("url", pageOptions.pageUrlTerms);
                    startActivity(intent);
                }
                break;
            case R.id.btn_wx:
                loginThirdParty(Wechat.NAME);//微信登录
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Checks run in the order agreement, account, password, and the first failure shows one
        // toast and returns, so at most one message appears per tap; a field of only spaces is not
        // "" and passes.
        if (!agreement.isChecked()) {
            ToastUtil.show("请先同意《用户服务协议》");
            return;
        }
        String account = mAccount.getText().toString();
        if ("".equals(account)) {
            ToastUtil.show(WordUtil.getString(R.string.please_input_account));
            return;
        }
        String password = mPassword.getText().toString();
        if ("".equals(password)) {
            ToastUtil.show(WordUtil.getString(R.string.please_input_password));
            return;
        }

        HttpUtil.login(account, password, countryCode, new HttpCallback() {
            @Override
            public void onStart() {//网络访问开始请求
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onFinish() {//网络访问结束，成功或失败
                super.onFinish();
                // onSuccess has already dismissed the dialog; dismissing here as well covers
                // failures, and dismissing a dialog that is not showing does nothing.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {//网络访问成功回调
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (code == 0) {
                    // A code of 0 with an empty info array does nothing: no toast and no
                    // navigation.
                    if (info.length > 0) {
                        // Only the first info entry is read, as a JSON object with id, token and
                        // isreg; isreg of 1 is passed to LoginUtil.login as true, and any other
                        // value, including a missing one read as 0, as false.
                        JSONObject loginInfo = com.alibaba.fastjson.JSON.parseObject(info[0]);
                        String uid = loginInfo.getString("id");
                        String token = loginInfo.getString("token");
                        int isreg = loginInfo.getIntValue("isreg");
                        L.e("登录成功---uid--->" + uid);
                        // The uid and token are saved before LoginUtil.login and goToMain run.
                        SharedPreferencesUtil.getInstance().saveUidAndToken(uid, token);//保存token
                        LoginUtil.login(uid, token, isreg == 1);
                        goToMain();//跳转到主界面
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }

        });

    }

    /**
     * 登录成功，跳转到主界面
     */
    private void goToMain() {
        // MainActivity is started before the event is posted, and this activity finishes last, so
        // the login screen is not left on the back stack.
        startActivity(new Intent(context, MainActivity.class));
        EventBus.getDefault().post(new LoginSuccessEvent());
        finish();
    }


    /**
     * 检查后台配置 (the version check and the maintenance notice run in BaseLoginActivity.init)
     */
    private void checkAppConfig() {
        ConfigBean configBean = ConfigBean.getInstance();
        // The chain has no null checks, so ConfigBean, appOptions and functionList must all be
        // present; when wxLogin is false the button keeps the visibility set in the layout.
        if (configBean.appOptions.functionList.wxLogin) {
            wxLoginView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and asks HttpUtil to cancel under the "login" tag once the
        // screen is gone.
        HttpUtil.cancel("login");
    }

}
