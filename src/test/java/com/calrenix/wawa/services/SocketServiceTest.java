/*
 * Sends the boot-completed broadcast and checks that the next service started is SocketService.
 */
package com.calrenix.wawa.services;

import android.content.Intent;
import android.os.Looper;

import com.calrenix.wawa.App;
import com.calrenix.wawa.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What runs in the background: the boot receiver starts the keep-alive service. */
public class SocketServiceTest extends AppTest {

    @Test
    public void bootStartsTheSocketService() {
        App.getInstance().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so it is idled before the started service
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(App.getInstance()).getNextStartedService();
        assertEquals(SocketService.class.getName(), start.getComponent().getClassName());
    }
}
