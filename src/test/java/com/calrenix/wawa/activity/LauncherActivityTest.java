/*
 * Checks the launch screen's two outcomes: with no stored sign-in it moves on to
 * WatsupLoginActivity, and with the server stopped it stays where it is.
 */
package com.calrenix.wawa.activity;

import com.calrenix.wawa.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The app starts with nothing saved, and while the server is away. */
public class LauncherActivityTest extends AppTest {

    @Test
    public void withNothingSavedTheLoginScreenOpens() {
        device.start();
        assertTrue(device.waitFor(() -> device.top() instanceof WatsupLoginActivity, 5000));
    }

    @Test
    public void whileTheServerIsAwayTheLauncherStays() {
        server.stop();
        try {
            device.start();
            device.pass(3000);
            assertTrue(device.top() instanceof LauncherActivity);
        } finally {
            // Restarting in finally keeps the server up for later tests, even if the assertion
            // fails.
            startServer();
        }
    }
}
