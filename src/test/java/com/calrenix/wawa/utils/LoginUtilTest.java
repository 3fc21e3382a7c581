package com.calrenix.wawa.utils;

import android.app.Activity;

import com.calrenix.wawa.App;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.activity.AccountLoginActivity;
import com.calrenix.wawa.activity.MainActivity;
import com.calrenix.wawa.activity.SettingActivity;
import com.calrenix.wawa.activity.WatsupLoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** LoginUtil.logout from the settings screen: the session ends, the sound switches stay, the login screen opens. */
public class LoginUtilTest extends AppTest {

    private void logoutFromSettings(Class<? extends Activity> loginScreen) {
        SharedPreferencesUtil.getInstance().saveKeyBgmSwitch(false);
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        device.tap("btn_me");
        device.item("listView", 3);
        assertTrue(device.top() instanceof SettingActivity);
        device.tap("btn_logout");
        assertTrue(device.waitFor(() -> loginScreen.isInstance(device.top()), 5000));
        assertEquals("", SharedPreferencesUtil.getInstance().readUid());
        assertTrue(App.getInstance().getToken().isEmpty());
        assertFalse(SharedPreferencesUtil.getInstance().readKeyBgmSwitch());
        device.stop();
    }

    @Test
    public void settingsLogoutOpensTheConfiguredLoginScreen() {
        logoutFromSettings(WatsupLoginActivity.class);
        server.config().getJSONObject("app_options").getJSONObject("function_list").put("account_login", true);
        logoutFromSettings(AccountLoginActivity.class);
    }
}
