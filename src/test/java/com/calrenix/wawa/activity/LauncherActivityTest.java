package com.calrenix.wawa.activity;

import android.view.View;

import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The three ways the app starts: nothing saved, a saved login, and the server away. */
public class LauncherActivityTest extends AppTest {

    @Test
    public void withNothingSavedTheLoginScreenOpens() {
        device.start();
        assertTrue(device.waitFor(() -> device.top() instanceof WatsupLoginActivity, 5000));
    }

    @Test
    public void withASavedLoginTheMainScreenOpensWithTheConfiguredTabs() {
        server.config().getJSONObject("app_options").getJSONObject("function_list").put("rank", false);
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.btn_shop).getVisibility());
        assertEquals(View.GONE, device.top().findViewById(R.id.btn_list).getVisibility());
    }

    @Test
    public void whileTheServerIsAwayTheLauncherStays() {
        server.stop();
        try {
            device.start();
            device.pass(3000);
            assertTrue(device.top() instanceof LauncherActivity);
        } finally {
            startServer();
        }
    }
}
