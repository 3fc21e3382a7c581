/*
 * Ends a session in two ways: the token expires while the main screen is open, or it expires
 * before a cold start with a saved token. Each time it checks that the forced-logout screen
 * appears and that its confirm clears the stored uid.
 */
package com.calrenix.wawa.activity;

import android.widget.TextView;

import com.calrenix.wawa.App;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.R;
import com.calrenix.wawa.utils.SharedPreferencesUtil;

import gameserver.GameServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The forced logout: a token the server no longer takes opens LoginInvalidActivity, whose confirm logs out. */
public class LoginInvalidActivityTest extends AppTest {

    /** The screen shows the server's message, ignores Back, and its confirm logs out but keeps the sound switches. */
    private void confirmLogout() {
        assertTrue(device.waitFor(() -> device.top() instanceof LoginInvalidActivity, 5000));
        assertEquals(GameServer.LOGIN_INVALID_MSG, ((TextView) device.find("content")).getText().toString());
        device.back();
        // Back is ignored, so the user has to confirm.
        assertTrue(device.top() instanceof LoginInvalidActivity);
        device.tap("confirm_btn");
        assertTrue(device.waitFor(() -> device.top() instanceof WatsupLoginActivity, 5000));
        assertEquals("", SharedPreferencesUtil.getInstance().readUid());
        assertTrue(App.getInstance().getUid().isEmpty());
        // The music switch was saved off before sign-in and is still off, so logging out does not
        // reset it.
        assertFalse(SharedPreferencesUtil.getInstance().readBgmSwitch());
    }

    @Test
    public void aStaleTokenEndsTheSession() {
        SharedPreferencesUtil.getInstance().saveBgmSwitch(false);
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        server.expireToken(DEMO_UID);
        // Opening the user tab sends a request with the expired token, which brings up the
        // forced-logout screen.
        device.tap("btn_me");
        confirmLogout();

        device.stop();
        // The live token is saved before it is expired, so the cold start presents exactly the
        // token the server has just rejected.
        SharedPreferencesUtil.getInstance().saveUidAndToken(DEMO_UID, server.user(DEMO_UID).getString("token"));
        server.expireToken(DEMO_UID);
        device.start();
        confirmLogout();
    }
}
