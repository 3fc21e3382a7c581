/*
 * Signs in through the phone screen in three ways: a number with the SMS code the test server
 * issued, a number under another country code, and the wx button. Each time it checks that the
 * earlier sign-in screen is destroyed and which user the app holds. phoneScreen and signedIn
 * bracket each attempt. The first returns the earlier screen, so the second can check that it was
 * destroyed.
 */
package com.calrenix.wawa.activity;

import android.app.Activity;

import com.calrenix.wawa.App;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.utils.LoginUtil;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The phone and SMS code screen, opened from the WhatsApp screen's phone button, and its WeChat button. */
public class LoginActivityTest extends AppTest {

    /** The WhatsApp screen after a signed-out start (or a logout), then its phone button. */
    private Activity phoneScreen() {
        // After a logout the app is already showing a screen, so the device is started only on the
        // first call.
        if (device.top() == null) {
            device.start();
        }
        assertTrue(device.waitFor(() -> device.top() instanceof WatsupLoginActivity, 5000));
        device.tap("取消");
        Activity watsup = device.top();
        device.tap("btn_phone");
        assertTrue(device.top() instanceof LoginActivity);
        // The agreement is ticked on every entry, so each attempt starts with it accepted.
        device.tap("agreement");
        return watsup;
    }

    private String signedIn(Activity watsup) {
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        device.settle(); // the main screen's own requests answer
        // Signing in must finish the earlier sign-in screen rather than leave it under the main
        // one.
        assertTrue(watsup.isDestroyed());
        return App.getInstance().getUid();
    }

    @Test
    public void aPhoneAndItsSmsCodeSignIn() {
        Activity watsup = phoneScreen();
        device.type("phone_num", "13800000000");
        device.tap("btn_code");
        // The code is read back from the server for this number, so no fixed code is needed.
        device.type("code", server.lastCode("13800000000"));
        server.user(DEMO_UID).put("bonus_date", LocalDate.now().toString()); // today's bonus taken: the coins stay
        device.tap("btn_login");
        assertEquals(DEMO_UID, signedIn(watsup));
        assertEquals(server.coins(DEMO_UID), App.getInstance().getUserBean().getCoin());

        LoginUtil.logout();
        watsup = phoneScreen();
        device.tap("btn_nation");
        // Choosing +82 makes the server store the user's country code as 82, which is checked
        // below.
        device.tap("韩国  +82");
        device.type("phone_num", "1012345678");
        device.tap("btn_code");
        device.type("code", server.lastCode("1012345678"));
        device.tap("btn_login");
        String uid = signedIn(watsup);
        // A number not seen before creates a new account, which starts with coins.
        assertTrue(App.getInstance().getUserBean().getCoin() > 0);
        assertEquals("82", server.user(uid).getString("nation_code"));
    }

    @Test
    public void weChatSignsInTheSameAccountEachTime() {
        Activity watsup = phoneScreen();
        device.tap("btn_wx");
        String uid = signedIn(watsup);
        assertEquals("wx", server.user(uid).getString("login_type"));

        LoginUtil.logout();
        watsup = phoneScreen();
        device.tap("btn_wx");
        // The second wx sign-in returns the same uid, so no second account is made.
        assertEquals(uid, signedIn(watsup));
    }

    @Test
    public void aSignInThatGetsNoAnswerClosesItsLoadingDialog() {
        phoneScreen();
        device.type("phone_num", "13800000000");
        // The code is typed without requesting one, and the inherited signInGetsNoAnswer then
        // drives the attempt.
        device.type("code", "123456");
        signInGetsNoAnswer();
    }
}
