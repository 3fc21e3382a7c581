/*
 * Tests the account sign-in screen. The @Before switches the server config's account_login on so a
 * signed-out start lands there, and each test drives the form with taps and typing. Success means
 * the main screen opens with the seeded demo uid.
 */
package com.calrenix.wawa.activity;

import com.calrenix.wawa.App;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account screen, where a signed-out start lands when the config's account_login is on. */
public class AccountLoginActivityTest extends AppTest {

    @Before
    public void accountLoginOn() {
        // JUnit runs this after the base class's reseed, so the flag is set on fresh config before
        // the app starts and reads it.
        server.config().getJSONObject("app_options").getJSONObject("function_list").put("account_login", true);
    }

    private void accountScreen() {
        // Starts the app only when nothing is on screen yet, so a test that already started it
        // keeps that screen.
        if (device.top() == null) {
            device.start();
        }
        assertTrue(device.waitFor(() -> device.top() instanceof AccountLoginActivity, 5000));
    }

    private String signedIn() {
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        device.settle(); // the main screen's own requests answer
        return App.getInstance().getUid();
    }

    @Test
    public void anAccountAndItsPasswordSignIn() {
        accountScreen();
        // Each tap meets the next missing requirement in turn: the agreement, the account, the
        // password, then the server's check of the credentials.
        device.tap("btn_login");
        assertEquals("请先同意《用户服务协议》", ShadowToast.getTextOfLatestToast());
        device.tap("agreement");
        device.tap("btn_login");
        assertEquals(App.getInstance().getString(R.string.please_input_account), ShadowToast.getTextOfLatestToast());
        device.type("account", "demo");
        device.tap("btn_login");
        assertEquals(App.getInstance().getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());
        device.type("password", "654321");
        device.tap("btn_login");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        device.type("password", "123456");
        device.tap("btn_login");
        assertEquals(DEMO_UID, signedIn());
    }

    @Test
    public void aSignInThatGetsNoAnswerClosesItsLoadingDialog() {
        accountScreen();
        device.tap("agreement");
        device.type("account", "demo");
        device.type("password", "123456");
        signInGetsNoAnswer();
    }
}
