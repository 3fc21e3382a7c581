/*
 * Login screen offering phone plus verification code, and third-party authorization whose result
 * picks a server login call by platform name. Setup registers with EventBus and at once shows a
 * dialog whose confirm button starts Facebook authorization. Every successful login saves uid and
 * token, calls LoginUtil.login and opens MainActivity. Asking for a code starts a 300-second
 * countdown run by CountdownHandler, one message per second, which codeCallback stops on codes
 * 1001 or 1002 and onDestroy clears. nationCode starts at 86, is changed by the pickers and is
 * sent with both code and login requests.
 */
package com.calrenix.wawa.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.event.LoginSuccessEvent;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.LoginUtil;
import com.calrenix.wawa.utils.SharedPreferencesUtil;
import com.calrenix.wawa.utils.SharedSdkUitl;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;
import com.sahooz.library.c;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册登录
 */
public class WatsupLoginActivity extends BaseActivity{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watsup_login;
    }

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeButton;
    private TextView nationText;
    private TextView countryCodeText;
    /**
     * Dial prefix sent with code and login requests; 86 until a picker changes it.
     */
    private int nationCode = 86;
    private Handler handler;
    /**
     * Seconds left before the code button works again; written by requestValidateCode and by each
     * handler tick.
     */
    private int countdown;
    private Dialog loadingDialog;
    private Dialog authDialog;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        phoneEdit = findViewById(R.id.phone_num);
        codeEdit = findViewById(R.id.code);
        getCodeButton = findViewById(R.id.btn_code);
        nationText = findViewById(R.id.text_nation);
        countryCodeText = findViewById(R.id.country);
        context = this;
        // The handler holds this activity only weakly, so queued ticks do not keep it alive.
        handler = new CountdownHandler(this);
        loadingDialog = DialogUitl.loadingDialog(context, WordUtil.getString(R.string.login_ing));
        showFacebookConfirm();
    }

    /**
     * 第三方授权登录
     */
    private void authorize(String platformName) {
        // Built once and reused across tries.
        if (authDialog == null) {
            authDialog = DialogUitl.loginAuthDialog(this);
        }
        authDialog.show();
        // The result comes back through shareListener.
        SharedSdkUitl.getInstance().login(platformName, shareListener);
    }

    //第三方授权登录回调
    private SharedSdkUitl.ShareListener shareListener = new SharedSdkUitl.ShareListener() {
        @Override
        public void onCancel(Platform platform) {
            // Cancel and error dismiss the dialog here; on success it stays up until the server
            // call's onFinish.
            if (authDialog != null) {
                authDialog.dismiss();
            }
            ToastUtil.show(getString(R.string.auth_cancle));
        }

        @Override
        public void onError(Platform platform) {
            if (authDialog != null) {
                authDialog.dismiss();
            }
            ToastUtil.show(getString(R.string.auth_failure));
        }

        @Override
        public void onSuccess(Platform platform) {
            ToastUtil.show(getString(R.string.auth_success));
            PlatformDb platDB = platform.getDb();
            String openID = platDB.getUserId();
            String platformName = platDB.getPlatformNname();//获取授权的平台
            HttpCallback callback = new HttpCallback() {
                @Override
                public void onFinish() {
                    if (authDialog != null) {
                        authDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        if (info.length > 0) {
                            JSONObject loginInfo = JSON.parseObject(info[0]);
                            String uid = loginInfo.getString("id");
                            String token = loginInfo.getString("token");
                            // isreg equal to 1 marks a newly registered account.
                            boolean isNew = loginInfo.getIntValue("isreg") == 1;//“注册/登录标注
                            L.e("登录成功---uid--->" + uid);
                            LoginUtil.login(uid, token, isNew);
                            //存到本地
                            SharedPreferencesUtil.getInstance().saveUidAndToken(uid, token);
                            Intent intent = new Intent(App.getInstance(), MainActivity.class);
                            // Started from the application context, which needs NEW_TASK;
                            // CLEAR_TASK also finishes every activity in the old task, this one
                            // included.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            App.getInstance().startActivity(intent);
                        }
                    } else {
                        ToastUtil.show(msg);
                    }
                }


            };
            // Platform name picks the request; WeChat sends token, openid, unionid, name and icon
            // from the platform store.
            if (platformName.equals(Wechat.NAME)) {
                String openid = platDB.get("openid");
                String unionId = platDB.get("unionid");
                String token = platDB.get("token");
                HttpUtil.loginByWx(token, openid, unionId, platDB.getUserName(), platDB.getUserIcon(), callback);
            } else if (platformName.equals(GooglePlus.NAME)) {
                String token = platDB.get("id_token");
                // With an empty id_token the Google login sends userID, icon and nickname;
                // otherwise only the id_token is sent.
                if (token.isEmpty()) {
                    HttpUtil.loginByGoogleApp(platDB.get("userID"), platDB.get("icon"), platDB.get("nickname"), callback);
                } else {
                    HttpUtil.loginByGoogle(platDB.get("id_token"), callback);
                }
            } else if (platformName.equals(Facebook.NAME)) {
                // The stored gender must parse as an int, or parseInt throws before any request is
                // sent.
                HttpUtil.loginByFacebook(platDB.get("token"), platDB.get("nickname"), platDB.get("icon"), Integer.parseInt(platDB.get("gender")), callback);
            }
        }
    };


    /**
     * Routes clicks by view id; an id not listed does nothing.
     */
    public void loginClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                requestValidateCode();
                break;
            case R.id.btn_login:
                loginByPhone();
                break;
            case R.id.btn_facebook:
                authorize(Facebook.NAME);
                break;
            case R.id.btn_google:
                authorize(GooglePlus.NAME);
                break;
            case R.id.btn_nation:
                showCountryPicker();
                break;
            case R.id.btn_phone:
                startActivity(new Intent(context, LoginActivity.class));
                break;
        }

    }

    /**
     * Only the confirm button starts authorization; cancel just closes the dialog.
     */
    public void showFacebookConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setTitle("")
                .setMessage(getString(R.string.confirm_facebook_login))
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
//                    事件处理
                        authorize(Facebook.NAME);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.show();

    }
    /**
     * 国家选择回调
     *
     */
    private com.sahooz.library.e callBack = new com.sahooz.library.e() {
        @Override
        public void onPick(com.sahooz.library.b_2 country) {
            // The picked entry fills both labels and becomes nationCode, as the nation-list dialog
            // does.
            nationText.setText(country.b);
            countryCodeText.setText("+" + country.a + ">");
            nationCode = country.a;
        }
    };

    public void showCountryPicker() {
        //创建国家选择器
        c picker = c.a(null, callBack);
        picker.show(getSupportFragmentManager(), "country");
    }

    /**
     * 获取验证码
     */
    private void requestValidateCode() {
        // An empty number shows a hint and returns before the countdown starts.
        String phoneNum = phoneEdit.getText().toString();
        if ("".equals(phoneNum)) {
            ToastUtil.show(WordUtil.getString(R.string.please_input_phone_num));
            return;
        }
        // The countdown starts before the server replies: the button shows "300s", the first tick
        // after 1000 ms shows "299s", and after 300 ticks it is enabled again.
        countdown = 300;
        getCodeButton.setText(countdown + "s");
        getCodeButton.setClickable(false);
        handler.sendEmptyMessageDelayed(1, 1000);
        HttpUtil.sendWatsupVerifyCode(phoneNum, nationCode, codeCallback);
    }

    //获取国家区号列表
    private HttpCallback nationListCallback = new HttpCallback() {
        // Each info element supplies a code and a name; the map keys on name, so a repeated name
        // keeps the last code. Picking a row parses that code into nationCode.
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WatsupLoginActivity.this);
                nationCodeMap = new HashMap<>();
                nationNames = new String[info.length];
                for (int i = 0; i < info.length; i++) {
                    JSONObject nation = JSON.parseObject(info[i]);
                    String countryCode = nation.getString("code");
                    String name = nation.getString("name");
                    nationCodeMap.put(name, countryCode);
                    nationNames[i] = name;
                }
                builder.setTitle(R.string.select_nation_title);
                builder.setItems(nationNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nationNames[which];
                        String countryCode = nationCodeMap.get(name);
                        nationText.setText(name);
                        countryCodeText.setText("+" + countryCode + ">");
                        nationCode = Integer.parseInt(countryCode);
                    }
                });
                builder.show();
            }
        }
    };
    private String[] nationNames;
    private HashMap<String, String> nationCodeMap;

    /**
     * Static, so it holds no hidden reference to the activity; it reaches it only through the weak
     * reference.
     */
    private static class CountdownHandler extends Handler {
        private WeakReference<WatsupLoginActivity> activityRef;

        public CountdownHandler(WatsupLoginActivity activity) {
            this.activityRef = new WeakReference<WatsupLoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Copies the count out, lowers it and writes it back at the end, so each message is
            // one second.
            int countdown = activityRef.get().countdown;
            TextView codeButton = activityRef.get().getCodeButton;
            Handler handler = activityRef.get().handler;
            countdown--;
            // At zero the button turns pink, shows the get-code text and can be clicked again;
            // otherwise it turns gray, shows the seconds left and schedules the next tick.
            if (countdown == 0) {
                codeButton.setTextColor(android.support.v4.content.ContextCompat.getColor(activityRef.get(), R.color.code_pink));
                codeButton.setText(WordUtil.getString(R.string.get_validate_code));
                codeButton.setClickable(true);
            } else {
                codeButton.setTextColor(android.support.v4.content.ContextCompat.getColor(activityRef.get(), R.color.charge_gray));
                codeButton.setText(countdown + "s");
                handler.sendEmptyMessageDelayed(1, 1000);
            }
            activityRef.get().countdown = countdown;
        }
    }

    //获取可接收的验证码tw
    private HttpCallback codeCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // Code 0 swaps the server text for the local success text; every other code shows the
            // server message as is.
            if (code == 0) {
                msg = WordUtil.getString(R.string.validate_code_send_success);
            }
            ToastUtil.show(msg);
            // Codes 1001 and 1002 end the countdown early: the button is reset and all queued
            // ticks are removed.
            switch (code) {
                case 1001:
                case 1002:
                    getCodeButton.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.code_pink));
                    getCodeButton.setText(WordUtil.getString(R.string.get_validate_code));
                    getCodeButton.setClickable(true);
                    handler.removeCallbacksAndMessages(null);
                    break;
            }
            // Code 1002 also opens a web page at the android_download_url from the first info
            // element.
            if (code == 1002) {
                JSONObject downloadInfo = JSON.parseObject(info[0]);
                String downloadUrl = downloadInfo.getString("android_download_url");
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", downloadUrl);
                startActivity(intent);
            }
        }
    };

    //手机号验证码登录
    private void loginByPhone() {
    String phoneNum = phoneEdit.getText().toString();
        // Phone and code must both be non-empty before a request is made.
        if ("".equals(phoneNum)) {
        ToastUtil.show(WordUtil.getString(R.string.please_input_phone_num));
        return;
    }
    String code = codeEdit.getText().toString();
        if ("".equals(code)) {
        ToastUtil.show(WordUtil.getString(R.string.please_input_validate_code));
        return;
    }
        // The loading dialog is shown in onStart and dismissed in both onSuccess and onFinish.
        HttpUtil.userLoginByWatsupVerifyCode(phoneNum, code, nationCode, new HttpCallback() {
        @Override
        public void onStart() {
            super.onStart();
            loadingDialog.show();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // A failed request (no answer, or an error reply) ends here too.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (code == 0) {
                if (info.length > 0) {
                    JSONObject loginInfo = JSON.parseObject(info[0]);
                    String uid = loginInfo.getString("id");
                    String token = loginInfo.getString("token");
                    // isreg equal to 1 marks a newly registered account.
                    boolean isNew = loginInfo.getIntValue("isreg") == 1;
                    L.e("登录成功---uid--->" + uid);
                    //存到本地
                    SharedPreferencesUtil.getInstance().saveUidAndToken(uid, token);
                    LoginUtil.login(uid, token, isNew);
                    goMain();
                }
            } else {
                ToastUtil.show(msg);
            }
        }
    });
}

    //跳转主界面前做的一些处理
    private void goMain() {
        // Besides calling finish, the posted LoginSuccessEvent reaches this activity's own
        // subscriber, which finishes it as well.
        startActivity(new Intent(context, MainActivity.class));
        EventBus.getDefault().post(new LoginSuccessEvent());
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the share listener and the EventBus registration so neither calls back into this
        // destroyed activity.
        SharedSdkUitl.getInstance().releaseShareListener();
        EventBus.getDefault().unregister(this);
        // Cancels outstanding requests by these four tags.
        HttpUtil.cancel("loginByWx");
        HttpUtil.cancel("getValidateCode");
        HttpUtil.cancel("login");
        HttpUtil.cancel("getConfig");
        // Queued countdown ticks are removed so none run after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Any LoginSuccessEvent, including the one goMain posts, closes this screen on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        finish();
    }

}
