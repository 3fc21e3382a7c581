/*
 * Covers sign-in from the screen a signed-out start reaches. It tests a phone code with a chosen
 * country and a 300-second resend countdown, the version check that comes before a code is sent,
 * Facebook through the start prompt and its button, and Google with and without Play services
 * installed. It also checks refusals on this screen and on LoginActivity. loginScreen() opens the
 * screen and answers its Facebook prompt, and signedIn() waits for the main screen, settles its
 * requests and returns the uid App holds.
 */
package com.calrenix.wawa.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calrenix.wawa.App;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.R;
import com.calrenix.wawa.utils.LoginUtil;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in on the WhatsApp screen, where a signed-out start lands: a code, Facebook and Google. */
public class WatsupLoginActivityTest extends AppTest {

    /** The login screen after a signed-out start (or a logout), its Facebook prompt answered. */
    private Activity loginScreen(String prompt) {
        // The app is started only when no activity is on top, as on a fresh test. After a logout
        // the login screen is already open.
        if (device.top() == null) {
            device.start();
        }
        assertTrue(device.waitFor(() -> device.top() instanceof WatsupLoginActivity, 5000));
        // "确定" accepts the Facebook prompt and signs in that way, while "取消" declines and stays on
        // the form.
        device.tap(prompt);
        return device.top();
    }

    private String signedIn() {
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        device.settle(); // the main screen's own requests answer
        return App.getInstance().getUid();
    }

    private static String text(int id) {
        return App.getInstance().getString(id);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aCodeSignsInFromTheChosenCountry() {
        Activity login = loginScreen("取消");
        device.tap("btn_nation");
        // The label must match exactly, including two spaces before the dialling code. The 60
        // later appears as the user's nation_code.
        device.tap("马来西亚  +60");
        device.type("phone_num", "123456789");
        device.tap("btn_code");
        String code = server.lastCode("123456789");
        TextView button = (TextView) device.find("btn_code");
        // A tick may already have run, so 300, 299 or 298 seconds are accepted.
        assertTrue(button.getText().toString().matches("(300|29[89])s"));  // counting down from 300 s
        assertFalse(button.isClickable());
        // A tap during the countdown sends nothing, so the last code is unchanged.
        device.tap("btn_code");
        assertEquals(code, server.lastCode("123456789"));
        // each second's tick is posted when the last one ran, so the 300 s run a little over
        for (int second = 0; second < 310; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(text(R.string.get_validate_code), button.getText().toString());
        assertTrue(button.isClickable());
        device.type("code", code);
        device.tap("btn_login");
        String uid = signedIn();
        assertEquals("60", server.user(uid).getString("nation_code"));
        // Signing in finishes the login screen rather than leaving it under the main screen.
        assertTrue(login.isDestroyed());
    }

    @Test
    public void anAppOlderThanTheConfigsVersionIsSentToItsDownload() {
        // A config version above the app's 1.0.0 makes the code button open the download URL in
        // WebActivity, and no code is sent.
        server.config().put("apk_ver", "1.0.1");
        server.config().put("apk_url", "https://download.example/wawa.apk");
        loginScreen("取消");
        device.type("phone_num", "13800000001");
        device.tap("btn_code");
        assertTrue(device.waitFor(() -> device.top() instanceof WebActivity, 5000));
        assertEquals("https://download.example/wawa.apk", device.top().getIntent().getStringExtra("url"));
        assertNull(server.lastCode("13800000001"));
        device.back();
        // Returning from the download page leaves the button with its normal label, not a
        // countdown.
        assertEquals(text(R.string.get_validate_code), ((TextView) device.find("btn_code")).getText().toString());

        // With an older config version, the same tap sends the code and stays on the login screen.
        server.config().put("apk_ver", "0.9.9");
        device.tap("btn_code");
        assertTrue(device.top() instanceof WatsupLoginActivity);
        assertEquals(text(R.string.validate_code_send_success), toast());
    }

    @Test
    public void facebookSignsInFromThePromptAndFromItsButton() {
        loginScreen("确定");
        String uid = signedIn();
        JSONObject user = server.user(uid);
        assertEquals("facebook", user.getString("login_type"));
        assertEquals("Facebook用户", user.getString("user_nicename"));

        // After logout, the Facebook button signs the same account in again and gives the same
        // uid.
        LoginUtil.logout();
        loginScreen("取消");
        device.tap("btn_facebook");
        assertEquals(uid, signedIn());
    }

    @Test
    public void googleSignsInWithAnIdTokenOnlyThroughItsClient() {
        loginScreen("取消");
        device.tap("btn_google");
        String appUid = signedIn();
        assertEquals("GooglePlus用户", server.user(appUid).getString("user_nicename"));

        // An installed package named com.google.android.gms gives a different path. The resulting
        // user has type google and a nickname starting with 玩家, unlike the first Google sign-in.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        LoginUtil.logout();
        loginScreen("取消");
        device.tap("btn_google");
        String tokenUid = signedIn();
        assertNotEquals(appUid, tokenUid);
        assertEquals("google", server.user(tokenUid).getString("login_type"));
        assertTrue(server.user(tokenUid).getString("user_nicename").startsWith("玩家"));
    }

    @Test
    public void mistakesAreRefusedOnBothCodeScreens() {
        loginScreen("取消");
        device.tap("btn_code");
        assertEquals(text(R.string.please_input_phone_num), toast());
        assertEquals(text(R.string.get_validate_code), ((TextView) device.find("btn_code")).getText().toString());
        device.tap("btn_login");
        assertEquals(text(R.string.please_input_phone_num), toast());
        device.type("phone_num", "13800000002");
        device.tap("btn_login");
        assertEquals(text(R.string.please_input_validate_code), toast());
        device.tap("btn_code");
        String code = server.lastCode("13800000002");
        // Whatever code was sent, the typed one differs: 000000, or 111111 when 000000 is the real
        // code.
        device.type("code", code.equals("000000") ? "111111" : "000000");
        device.tap("btn_login");
        assertEquals("验证码错误", toast());
        // The next platform authorization answers with a cancel, which the Google tap meets.
        // "error" then makes Facebook fail.
        Platform.answerNextForTest("cancel");
        device.tap("btn_google");
        assertEquals(text(R.string.auth_cancle), toast());
        Platform.answerNextForTest("error");
        device.tap("btn_facebook");
        assertEquals(text(R.string.auth_failure), toast());
        assertTrue(device.top() instanceof WatsupLoginActivity);

        // btn_phone opens LoginActivity, where login and WeChat are both refused until the
        // agreement is ticked.
        device.tap("btn_phone");
        device.tap("btn_login");
        assertEquals("请先同意《用户服务协议》", toast());
        // The queued cancel is first answered by the agreement refusal. The WeChat tap after
        // ticking the agreement gives the cancel toast.
        Platform.answerNextForTest("cancel");
        device.tap("btn_wx");
        assertEquals("请先同意《用户服务协议》", toast());
        device.tap("agreement");
        device.tap("btn_login");
        assertEquals(text(R.string.please_input_phone_num), toast());
        device.type("phone_num", "13800000002");
        device.tap("btn_login");
        assertEquals(text(R.string.please_input_validate_code), toast());
        device.tap("btn_wx");
        assertEquals(text(R.string.auth_cancle), toast());
        assertTrue(device.top() instanceof LoginActivity);
    }

    @Test
    public void aSignInThatGetsNoAnswerClosesItsLoadingDialog() {
        loginScreen("取消");
        device.type("phone_num", "13800000001");
        // The phone and code are filled in so the sign-in request is actually sent.
        device.type("code", "123456");
        signInGetsNoAnswer();
    }
}
