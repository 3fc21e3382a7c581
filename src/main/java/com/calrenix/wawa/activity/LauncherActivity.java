/*
 * Decides where the app goes at startup. initView loads the server config, and only once it
 * arrives does a one-second IntervalCountDown start. When that countdown reports 1, the saved uid
 * and token are read. A saved pair is checked with the server and leads to MainActivity or the
 * login screen, while no saved pair goes straight to login.
 */
package com.calrenix.wawa.activity;

import android.content.Intent;

import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.ConfigBean;
import com.calrenix.wawa.callback.ResultCallback;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.utils.IntervalCountDown;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.LoginUtil;
import com.calrenix.wawa.utils.SharedPreferencesUtil;

/**
 * 自动登录
 */

public class LauncherActivity extends BaseActivity {

    /**
     * Code 0 moves on to MainActivity. Any other code means the saved login is rejected, so the
     * login screen opens.
     */
    private void autoLogin(String uid, String token) {
        HttpUtil.ifToken(uid, token, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    LoginUtil.login(uid, token, false);
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                    // finish removes the launcher, so pressing back from MainActivity does not
                    // land here.
                    finish();
                } else {
                    LoginUtil.forwardLogin();
                }
            }
        });
    }

    private void startCountdown() {
        IntervalCountDown intervalCountDown = new IntervalCountDown(1, new IntervalCountDown.Callback() {
            @Override
            public void callback(int seconds) {
                L.e("LauncherActivity 定时器-->" + seconds);
                // Ticks with any other value only log.
                if (seconds == 1) {
                    checkSavedLogin();
                }
            }
        });
        intervalCountDown.start();

    }

    private void checkSavedLogin() {
        // A null result means nothing is saved; otherwise index 0 is the uid and index 1 the
        // token.
        String[] uidAndToken = SharedPreferencesUtil.getInstance().readUidAndToken();
        if (uidAndToken != null) {
            autoLogin(uidAndToken[0], uidAndToken[1]);
        } else {
            L.e("不存在用户信息-->跳转到登录页面");
            LoginUtil.forwardLogin();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {
        // This success callback is the only place the countdown starts; the request is passed
        // false and no dialog.
        HttpUtil.getConfig(new ResultCallback<ConfigBean>() {
            @Override
            public void accept(ConfigBean bean) {
                startCountdown();
            }
        }, false, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both requests this screen can start are cancelled by tag when it is destroyed.
        HttpUtil.cancel("ifToken");
        HttpUtil.cancel("getConfig");
    }
}
