package com.calrenix.wawa.utils;

import android.content.Intent;

import com.calrenix.wawa.App;
import com.calrenix.wawa.activity.AccountLoginActivity;
import com.calrenix.wawa.activity.WatsupLoginActivity;
import com.calrenix.wawa.http.HttpUtil;

/**
 * Starts and ends the session. HttpUtil.init() runs again after each change because the
 * X-USER-UID / X-USER-TOKEN headers are read only when it runs.
 */
public class LoginUtil {

    public static void login(String uid, String token, boolean isNewUser) {
        SharedPreferencesUtil.getInstance().saveUidAndToken(uid, token);
        App.getInstance().setUidAndToken(uid, token);
        HttpUtil.init();
        L.e("LoginUtil", "login uid=" + uid + (isNewUser ? " (new user)" : ""));
    }

    /**
     * Clears the saved data (the sound switches stay) and the session, then opens the login
     * screen in a fresh task.
     */
    public static void logout() {
        SharedPreferencesUtil.getInstance().clear();
        App.getInstance().setUidAndToken(null, null);
        App.getInstance().setUser(null);
        HttpUtil.init();
        forwardLogin();
    }

    /**
     * Opens the account login when the config's account_login is on, else the WhatsApp code
     * login, replacing the current task.
     */
    public static void forwardLogin() {
        boolean account = App.getInstance().getConfig().appOptions.functionList.accountLogin;
        Intent intent = new Intent(App.getInstance(),
                account ? AccountLoginActivity.class : WatsupLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        App.getInstance().startActivity(intent);
    }
}
