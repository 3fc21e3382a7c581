package com.calrenix.wawa.activity;

import android.Manifest;

import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.Visitor;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pusher and fishing rooms' tests: a room entered from the home screen, and another player on its machine. */
abstract class MachineRoomTest extends AppTest {

    /** Signs in the demo user, opens the home tab and taps the room, the camera being allowed. */
    protected void enter(String tab, String room) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.shows(tab), 10000));
        device.tap(tab);
        assertTrue(device.waitFor(() -> device.shows(room), 5000));
        device.tap(room);
    }

    /** A seeded user who joins the room's machine, queues and starts (start = pc_start_game or buyu_start_game). */
    protected Visitor otherPlayer(String uid, String roomId, String start) throws Exception {
        int coins = server.coins(uid);
        Visitor player = new Visitor(uid, roomId, "start_queue", start);
        assertTrue(device.waitFor(() -> server.coins(uid) < coins, 5000));
        return player;
    }
}
