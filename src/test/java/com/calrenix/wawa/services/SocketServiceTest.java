package com.calrenix.wawa.services;

import android.content.Intent;
import android.os.Looper;

import com.calrenix.wawa.App;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.activity.MainActivity;
import com.calrenix.wawa.utils.TxSdkUtil;
import com.pridatra.wawajisdk.core.XHLiveManager;
import com.pridatra.wawajisdk.core.listener.XHLiveListener;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What runs in the background: the boot service, the socket client service, the live SDK session. */
public class SocketServiceTest extends AppTest {

    @Test
    public void bootStartsTheSocketServiceWhichRunsOnTheDaemonHooks() {
        App.getInstance().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(App.getInstance()).getNextStartedService();
        assertEquals(SocketService.class.getName(), start.getComponent().getClassName());
        ServiceController<SocketService> service = Robolectric.buildService(SocketService.class, start).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(SocketService.running);

        ServiceController<SocketClientService> client = Robolectric.buildService(SocketClientService.class).create();
        assertTrue(client.get().onBind(new Intent()) instanceof SocketClientService.LocalBinder);
        client.unbind().unbind().destroy();
    }

    private static final XHLiveListener IGNORED = new XHLiveListener() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(String module, int errCode, String errMsg) {
        }
    };

    @Test
    public void closingTheMainScreenLogsOutOfTheLiveSdkOnceARoomHasSetItUp() {
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        XHLiveManager.getInstance().login(DEMO_UID, "sig", IGNORED);
        device.settle();
        device.stop();
        assertEquals(DEMO_UID, ILiveLoginManager.getInstance().getMyUserId());

        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        TxSdkUtil.getInstance().initLiveManager();
        device.stop();
        assertNull(ILiveLoginManager.getInstance().getMyUserId());
    }
}
