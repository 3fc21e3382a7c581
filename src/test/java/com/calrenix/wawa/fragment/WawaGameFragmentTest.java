package com.calrenix.wawa.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.R;
import com.calrenix.wawa.Visitor;
import com.calrenix.wawa.adapter.LiveUserAdapter;

import org.junit.Test;

import static com.calrenix.wawa.activity.WaWaLVBRoomActivityTest.enter;
import static com.calrenix.wawa.activity.WaWaLVBRoomActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The claw room's queue and countdown rules. */
public class WawaGameFragmentTest extends AppTest {

    /**
     * Looked up afresh on each call from whatever activity is on top, so it throws a
     * ClassCastException if the top is not a FragmentActivity.
     */
    private WawaGameFragment game() {
        return (WawaGameFragment) ((FragmentActivity) device.top()).getSupportFragmentManager().findFragmentById(R.id.grab_replaced);
    }

    /**
     * The go button appearing is what marks the game as started; each wait allows up to 10 s.
     */
    private void startGame() {
        device.tap("btn_main");
        assertTrue(device.waitFor(() -> device.shows("btn_confirm"), 10000));
        device.tap("btn_confirm");
        assertTrue(device.waitFor(() -> device.shows("btn_go"), 10000));
    }

    @Test
    public void behindAnotherPlayerTheQueueWaitsCanBeLeftAndTheTurnCanBeDeclined() throws Exception {
        startSignedIn(DEMO_UID);
        enter(device, 0);
        Visitor panda = new Visitor("10002", "1");
        try {
            // Two in the room means the demo user plus the visitor.
            assertTrue(device.waitFor(() -> "2人在房间".equals(text(device, "num")), 10000));
            RecyclerView viewers = (RecyclerView) device.find("user_list");
            assertEquals(2, viewers.getAdapter().getItemCount());
            assertTrue(((LiveUserAdapter) viewers.getAdapter()).containsUser("10002"));
            // The visitor queues and pays, so it holds the machine; the queue count of 1 and the
            // visitor's name as player confirm that before the device user acts.
            panda.send("start_queue", null);
            panda.send("insert_coins", null);
            assertTrue(device.waitFor(() -> "当前排队:1".equals(text(device, "queue_count")) && "小熊猫".equals(text(device, "uname")), 10000));

            // Taps alternate between joining and leaving: join gives 1, leave gives 0 at once with
            // no wait, and joining again gives 1.
            device.tap("btn_main");
            assertTrue(device.waitFor(() -> game().queueState == 1, 10000));
            device.tap("btn_main");
            assertEquals(0, game().queueState);
            device.tap("btn_main");
            assertTrue(device.waitFor(() -> game().queueState == 1, 10000));
            // A second later there is still no confirm prompt, because the visitor still holds the
            // machine.
            device.pass(1000);
            assertFalse(device.shows("btn_confirm"));

            // Once the visitor leaves the queue the turn passes to the device user; cancel
            // declines it, resetting queueState to 0 and clearing the queue count to an empty
            // string.
            panda.send("cancel_queue", null);
            assertTrue(device.waitFor(() -> device.shows("btn_confirm"), 10000));
            device.tap("btn_cancel");
            device.pass(1500);
            assertEquals(0, game().queueState);
            assertFalse(device.shows("btn_confirm"));
            assertEquals("", text(device, "queue_count"));
        } finally {
            // Runs even when an assertion fails, so the visitor never stays in the room for later
            // tests.
            panda.leave();
        }
        assertTrue(device.waitFor(() -> "1人在房间".equals(text(device, "num")), 10000));
    }

    @Test
    public void theLocalCountdownRunsFromTheGameTimeAndAtZeroEndsTheGame() {
        // Set before sign-in so the room picks up a 3-second game time.
        server.room("1").put("gametime", "3");
        startSignedIn(DEMO_UID);
        enter(device, 0);
        startGame();
        // A non-null handler means the app counts down locally; the startGame waits already use
        // some time, so the value is between 1 and 3.
        assertNotNull(game().countdownHandler);
        assertTrue(game().countdown <= 3 && game().countdown > 0);
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.count_down_img).getVisibility());
        // At zero the game ends on its own: the main button returns, the leave message shows, and
        // no result text appears.
        assertTrue(device.waitFor(() -> device.shows("btn_main") && device.shows("演示玩家下机了"), 10000));
        assertEquals(0, game().queueState);
        assertEquals(View.INVISIBLE, device.top().findViewById(R.id.count_down_img).getVisibility());
        assertFalse(device.shows("result_text"));
    }

    @Test
    public void withCountdownSyncTheServerCountsDownAndItsZeroEndsTheGame() {
        // With countdown_sync on, no local handler exists and countdown only changes through
        // server updates; seeing 1 shows those ticks arrive.
        server.config().getJSONObject("socket_server_options").put("countdown_sync", 1);
        server.room("1").put("gametime", "3");
        startSignedIn(DEMO_UID);
        enter(device, 0);
        startGame();
        assertNull(game().countdownHandler);
        assertTrue(device.waitFor(() -> game().countdown == 1, 10000));
        assertTrue(device.waitFor(() -> device.shows("btn_main") && device.shows("演示玩家下机了"), 10000));
        assertEquals(0, game().queueState);
        assertFalse(device.shows("result_text"));
    }
}
