/*
 * Phone-number login screen with a validation-code countdown and an optional WeChat entry. Sending
 * a code starts a 300-tick countdown driven by a Handler that posts itself a message every second
 * and rewrites the send button until the count reaches zero. The server's reply can stop that
 * countdown early. Phone login and third-party login both require the agreement box to be checked,
 * and the login calls themselves go to BaseLoginActivity. onDestroy clears any pending countdown
 * messages.
 */
package com.calrenix.wawa.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.login.BaseLoginActivity;
import com.calrenix.wawa.bean.ConfigBean;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;
import com.sahooz.library.c;
import com.sahooz.library.e;

import java.lang.ref.WeakReference;

public class LoginActivity extends BaseLoginActivity {

    @BindView(R.id.agreement)
    CheckBox agreement;
    @BindView(R.id.text_agreement)
    TextView agreementText;
    @BindView(R.id.btn_wx)
    View mWxBtn;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeButton;
    private TextView nationCodeText;
    private TextView countryText;
    /**
     * Seconds left before a new code can be requested; LoginHandler reads and writes it on each
     * tick.
     */
    private int codeCountdown;
    private Handler countdownHandler;

    /**
     * Static and holding only a weak reference, so queued delayed messages do not keep a strong
     * reference to the activity.
     */
    private static class LoginHandler extends Handler {
        private WeakReference<LoginActivity> mActivityRef;

        public LoginHandler(LoginActivity activity) {
            mActivityRef = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            int countdown = mActivityRef.get().codeCountdown;
            TextView sendButton = mActivityRef.get().sendCodeButton;
            Handler handler = mActivityRef.get().countdownHandler;
            // Each tick takes one second off. Starting from 300, the first tick shows "299s" and
            // the 300th tick, about five minutes later, reaches 0.
            countdown--;
            // At zero the button is restored and no further message is posted, which ends the
            // loop.
            if (countdown == 0) {
                sendButton.setTextColor(ContextCompat.getColor(mActivityRef.get(), R.color.code_pink));
                sendButton.setText(WordUtil.getString(R.string.get_validate_code));
                sendButton.setClickable(true);
            } else {
                sendButton.setTextColor(ContextCompat.getColor(mActivityRef.get(), R.color.charge_gray));
                sendButton.setText(countdown + "s");
                // The next tick is posted only while the count is still above zero.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
            // Written back because countdown is a local copy of the field.
            mActivityRef.get().codeCountdown = countdown;
        }
    }

    private void sendValidateCode() {
        String phone = phoneInput.getText().toString();
        // An empty phone field stops here, before the countdown starts or any request is sent.
        if ("".equals(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.please_input_phone_num));
            return;
        }
        // The button counts down from 300s and stays unclickable until the handler reaches zero or
        // the send callback resets it.
        codeCountdown = 300;
        sendCodeButton.setText(codeCountdown + "s");
        sendCodeButton.setClickable(false);
        countdownHandler.sendEmptyMessageDelayed(1, 1000);
        // nationCode is an inherited field; showCountryPicker overwrites it when a country is
        // picked.
        HttpUtil.getValidateCode(phone, nationCode, sendCodeCallback);
    }


    private HttpCallback sendCodeCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // Any nonzero code shows the server's message instead.
            if (code == 0) {
                ToastUtil.show(WordUtil.getString(R.string.validate_code_send_success));
            } else {
                ToastUtil.show(msg);
            }
            // For these two codes the countdown is cancelled and the button is re-enabled at once,
            // so another code can be requested.
            if (code == 1001 || code == 1004) {
                sendCodeButton.setTextColor(ContextCompat.getColor(context, R.color.code_pink));
                sendCodeButton.setText(WordUtil.getString(R.string.get_validate_code));
                sendCodeButton.setClickable(true);
                // Removes the pending tick so the handler cannot overwrite the restored button.
                countdownHandler.removeCallbacksAndMessages(null);
            }
        }

    };

    private void submitLogin() {
        String tip = null;
        // The checks run in order: agreement, then phone, then code. The first failure sets the
        // toast text; only when all three pass does login run, and it returns without a toast.
        if (!agreement.isChecked()) {
            tip = "请先同意《用户服务协议》";
        } else {

            String phone = phoneInput.getText().toString();
            if ("".equals(phone)) {
                tip = WordUtil.getString(R.string.please_input_phone_num);
            } else {
                String code = codeInput.getText().toString();
                if ("".equals(code)) {
                    tip = WordUtil.getString(R.string.please_input_validate_code);
                } else {
                    login(phone, code);
                    return;
                }
            }
        }
        ToastUtil.show(tip);
    }

    /**
     * 判断微信登录的入口是否开启
     */
    private void showWxLoginIfEnabled() {
        // When the flag is off, the button keeps whatever visibility the layout gives it.
        if (ConfigBean.getInstance().appOptions.functionList.wxLogin) {
            mWxBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loginThirdParty(String type) {
        // Applies the same agreement check as phone login before any third-party login.
        if (!agreement.isChecked()) {
            ToastUtil.show("请先同意《用户服务协议》");
            return;
        }
        super.loginThirdParty(type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // The base setup runs before this class looks up its own views.
        super.initView();
        phoneInput = findViewById(R.id.phone_num);
        codeInput = findViewById(R.id.code);
        sendCodeButton = findViewById(R.id.btn_code);
        nationCodeText = findViewById(R.id.text_nation);
        countryText = findViewById(R.id.country);
        // The handler is created here, so the countdown only works after initView has run.
        countdownHandler = new LoginHandler(this);
        // Underlines the agreement text.
        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        showWxLoginIfEnabled();

    }

    @OnClick(R.id.text_agreement)
    public void loginClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                submitLogin();
                break;
            case R.id.btn_code:
                sendValidateCode();
                break;
            case R.id.btn_nation:
                showCountryPicker();
                break;
            case R.id.text_agreement:
                Intent intent = new Intent(context, WebActivity.class);
                ConfigBean.PageOption pageOption = App.getInstance().getConfig().getPageOptions();
                // Without page options in the config, the tap does nothing.
                if (pageOption == null) {
                    return;
                }
                // WebActivity receives the terms page address under the "url" extra.
                intent.putExtra("url", pageOption.pageUrlTerms);
                startActivity(intent);
                break;
            case R.id.btn_wx:
                loginThirdParty(Wechat.NAME);
                break;
        }

    }

    public void showCountryPicker() {
        // The object built by c.a is shown with the fragment manager under the "country" tag. On a
        // pick, bean.b goes to the nation text, bean.a is shown with a "+" before it and ">" after
        // it, and bean.a becomes nationCode for later code requests.
        c.a(null, new e() {
            @Override
            public void onPick(com.sahooz.library.b_2 bean) {
                nationCodeText.setText(bean.b);
                countryText.setText("+" + bean.a + ">");
                nationCode = bean.a;
            }
        }).show(getSupportFragmentManager(), "country");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued ticks keeps LoginHandler from running against a destroyed screen.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }
}
