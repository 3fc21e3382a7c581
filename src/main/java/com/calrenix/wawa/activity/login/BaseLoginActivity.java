/*
 * Runs two ways of signing in: a phone number with a verification code, and a WeChat authorization
 * through the sharing SDK. On success both paths save the returned uid and token, hand them to
 * LoginUtil and open MainActivity. init must run first, because it registers for EventBus, builds
 * the loading dialog that login uses, and checks version and maintenance state. The phone path
 * finishes by posting a LoginSuccessEvent, which every registered login activity answers by
 * closing. onDestroy unregisters from the bus and cancels pending requests.
 */
package com.calrenix.wawa.activity.login;

import android.app.Dialog;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.BaseActivity;
import com.calrenix.wawa.activity.MainActivity;
import com.calrenix.wawa.bean.ConfigBean;
import com.calrenix.wawa.event.LoginSuccessEvent;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.LoginUtil;
import com.calrenix.wawa.utils.SharedPreferencesUtil;
import com.calrenix.wawa.utils.SharedSdkUitl;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.VersionUtil;
import com.calrenix.wawa.utils.WordUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLoginActivity extends BaseActivity {
    /**
     * Created in init and shown by the login request's onStart without a null check, so init must
     * have run before login is called.
     */
    protected Dialog loadingDialog;
    /**
     * The nation code sent with every login; 86 (China) until the country picker of a subclass
     * changes it.
     */
    protected int nationCode = 86;
    /**
     * Created on the first third-party login and reused after that; it is dismissed on cancel, on
     * error, or when the WeChat server request finishes.
     */
    protected Dialog authDialog;

    /**
     * Sends the phone, code and nationCode to the server. On code 0 with at least one info entry,
     * it parses info[0] as JSON, stores the coin count, saves uid and token, logs in through
     * LoginUtil and goes to the main page. A nonzero code shows the server message, and code 0
     * with an empty info array only closes the dialog.
     */
    protected void login(String phone, String validateCode) {
        HttpUtil.login(phone, validateCode, nationCode, new HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (null != loadingDialog)
                    loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (null != loadingDialog)
                    loadingDialog.dismiss();
                if (code == 0) {
                    if (info.length > 0) {
                        JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(info[0]);
                        String uid = jsonObject.getString("id");
                        String token = jsonObject.getString("token");
                        int coin = jsonObject.getIntValue("coin");
                        // Only an isreg of exactly 1 gives true; getIntValue reads a missing key
                        // as 0.
                        boolean isReg = jsonObject.getIntValue("isreg") == 1;
                        App.getInstance().getUserBean().setCoin(coin);
                        L.e("登录成功---uid--->" + uid);
                        SharedPreferencesUtil.getInstance().saveUidAndToken(uid, token);
                        LoginUtil.login(uid, token, isReg);
                        toMainActivity();
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }


    /**
     * 第三方登录
     */
    protected void loginThirdParty(String platformName) {
        if (authDialog == null) {
            authDialog = DialogUitl.loginAuthDialog(this);
        }
        authDialog.show();
        // The SDK answers through shareListener, whose cancel and error callbacks, or the server
        // request it starts, close the auth dialog.
        SharedSdkUitl.getInstance().login(platformName, shareListener);
    }

    /**
     * Cancel and error close the auth dialog and show a toast. Success shows a toast and, for
     * WeChat only, sends the platform's token, openid, unionid, nickname and avatar to the server.
     */
    protected SharedSdkUitl.ShareListener shareListener = new SharedSdkUitl.ShareListener() {
        @Override
        public void onCancel(Platform platform) {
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
            PlatformDb platformDb = platform.getDb();
            platformDb.getUserId();
            String platName = platformDb.getPlatformNname();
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
                            JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(info[0]);
                            String uid = jsonObject.getString("id");
                            String token = jsonObject.getString("token");
                            boolean isReg = jsonObject.getIntValue("isreg") == 1;
                            L.e("登录成功---uid--->" + uid);
                            LoginUtil.login(uid, token, isReg);
                            SharedPreferencesUtil.getInstance().saveUidAndToken(uid, token);
                            // Started from the application context, which requires
                            // FLAG_ACTIVITY_NEW_TASK; FLAG_ACTIVITY_CLEAR_TASK also removes this
                            // login screen from the task, so this path closes it without finish or
                            // a LoginSuccessEvent.
                            Intent intent = new Intent(App.getInstance(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            App.getInstance().startActivity(intent);
                        }
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            };

            // Any platform other than WeChat gets no server request here.
            if (platName.equals(Wechat.NAME)) {
                String unionid = platformDb.get("unionid");
                String openid = platformDb.get("openid");
                String token = platformDb.get("token");
                String nickname = platformDb.getUserName();
                String avatar = platformDb.getUserIcon();
                HttpUtil.loginByWx(token, openid, unionid, nickname, avatar, callback);
            }
        }
    };

    @Override
    protected void init() {
        // Registered here and unregistered in onDestroy, so the LoginSuccessEvent subscriber below
        // is live for the activity's whole life.
        EventBus.getDefault().register(this);
        loadingDialog = DialogUitl.loadingDialog(mContext, WordUtil.getString(R.string.login_ing));
        checkConfig();
    }

    /**
     * 跳转到主页
     */
    protected void toMainActivity() {
        // Posting the event makes every registered login activity run onLoginSuccessEvent and
        // finish, so login screens stacked under this one close too; this one also calls finish
        // directly.
        startActivity(new Intent(mContext, MainActivity.class));
        EventBus.getDefault().post(new LoginSuccessEvent());
        finish();
    }

    /**
     * 检查版本，maintain_switch为1时提示维护
     */
    protected void checkConfig() {
        ConfigBean bean = ConfigBean.getInstance();
        VersionUtil.checkVersion(mContext, null);
        // Calling equals on the literal "1" means a null switch does not throw; any value other
        // than "1" shows no dialog.
        if ("1".equals(bean.getMaintain_switch())) {
            DialogUitl.messageDialog(mContext, getString(R.string.maintain_tip), bean.getMaintain_tips(), null).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels pending requests under these three names, including getValidateCode, which no
        // method here sends.
        HttpUtil.cancel("loginByWx");
        HttpUtil.cancel("getValidateCode");
        HttpUtil.cancel("login");
    }

    /**
     * Delivered on the main thread, where finish is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        finish();
    }
}
