/*
 * Drives the fishing room for seat 1 through a signed-in device and the test server. playSeatOne
 * walks from the home tab through the seat page into the room, and touch feeds raw touch events to
 * the rocker and the fire button. The first test checks the coin insert, the control codes the
 * server records, the feedback form and the payout on quitting. The second checks how large a coin
 * insert is and how it is throttled, and the third detaches the control panel and attaches it
 * again.
 */
package com.calrenix.wawa.activity;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenix.wawa.R;
import com.calrenix.wawa.custom.buyu.RoomControlPanel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Fishing on seat 1 (room 11: 1 coin a game, batch 10, rocker); a shot costs the gun level, every third hits for 2×level. */
public class BuyuRoomActivityTest extends MachineRoomTest {

    private void playSeatOne() {
        enter("捕鱼", "深海捕鱼 1号位");
        // The seat page builds its seats after its data arrives, so the arrow is waited for before
        // the tap. The room counts as ready once its coin button shows.
        assertTrue(device.waitFor(() -> device.shows("player1_arrow"), 5000));
        device.tap("player1_arrow");
        assertTrue(device.waitFor(() -> device.top() instanceof BuyuRoomActivity && device.shows("btn_ic"), 8000));
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and the meta state is 0. The 300 ms pass
        // lets the view and anything it posts run before the next event, so down, move and up are
        // handled as separate steps.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        device.pass(300);
    }

    @Test
    public void aSeatStartsByItselfThenCoinsGoInTheGunMovesFiresAndImprovesAndQuittingPaysOut() {
        playSeatOne();
        // These are read after the seat has started, so the game's own cost is already taken and
        // the insert below is measured alone.
        int coins = server.coins(DEMO_UID), scores = server.scores(DEMO_UID);
        device.tap("btn_ic");
        assertEquals(coins - 10, server.coins(DEMO_UID));
        assertEquals("投币成功，请开炮", ShadowToast.getTextOfLatestToast());

        View rocker = device.find("btn_rocker");
        touch(rocker, MotionEvent.ACTION_DOWN, rocker.getWidth() / 2f, rocker.getHeight() / 2f);
        // Dragging from the rocker's centre to its top-left corner records "u" and "l", and the
        // release then records "lr", as the expected list below begins.
        touch(rocker, MotionEvent.ACTION_MOVE, 0, 0);
        touch(rocker, MotionEvent.ACTION_UP, 0, 0);
        for (int i = 0; i < 3; i++) {
            device.tap("btn_fire");
        }
        device.tap("btn_improve");
        View fire = device.find("btn_fire");
        touch(fire, MotionEvent.ACTION_DOWN, 1, 1);
        // The fire button is held for 3.2 s. The list below shows that the hold sends one "fire"
        // and the release adds no "fire_r".
        device.pass(3200);
        touch(fire, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(Arrays.asList("u", "l", "lr", "fire", "fire_r", "fire", "fire_r", "fire", "fire_r", "improve", "fire"), server.controls("11"));

        device.tap("btn_feedback");
        assertTrue(device.shows("炮台不开火"));
        device.tap("确定");
        assertEquals("画面卡顿", server.feedback().get(0).getString("content"));

        device.tap("btn_quitgame");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("退分中，请留意位置数字变化", ((TextView) notice.findViewById(R.id.content)).getText().toString());
        // The start button comes back and the notice closes once the payout is done.
        assertTrue(device.waitFor(() -> device.shows("btn_start_game") && !notice.isShowing(), 5000));
        // By the class's rule, three shots at level 1 and one at level 2 spend 3 + 2 = 5 of the 10
        // coins put in, so 5 come back.
        assertEquals(coins - 10 + 5, server.coins(DEMO_UID));
        assertEquals(scores + 20, server.scores(DEMO_UID));
        assertEquals("积分：" + (scores + 20), ((TextView) device.top().findViewById(R.id.score)).getText().toString());
    }

    @Test
    public void aCoinInsertIsTheBatchOrWhatTheBalanceBuysAndWaitsForTheMachine() {
        server.room("11").getJSONObject("buyu").fluentPut("coin2hard_scale", 2).put("ic_wait_millisecond", 3000);
        enter("捕鱼", "深海捕鱼 1号位");
        assertTrue(device.waitFor(() -> device.shows("player1_arrow"), 5000));
        // This is set after the seat page opens but before the seat is taken, so the 1-coin game
        // start comes out of these 26 and leaves 25.
        server.user(DEMO_UID).put("coin", 26);
        device.tap("player1_arrow");
        assertTrue(device.waitFor(() -> device.top() instanceof BuyuRoomActivity && device.shows("btn_ic"), 8000));

        device.tap("btn_ic");
        // At a scale of 2 the batch of 10 costs 20 coins, and 25 − 20 leaves 5.
        assertEquals(5, server.coins(DEMO_UID));
        int toasts = ShadowToast.shownToastCount();
        // A second tap inside the machine's wait takes nothing and shows no toast.
        device.tap("btn_ic");
        assertEquals(5, server.coins(DEMO_UID));
        assertEquals(toasts, ShadowToast.shownToastCount());

        device.pass(2000);
        // The 5 coins left buy two units at scale 2, so the insert takes 4 and leaves 1 instead of
        // failing.
        device.tap("btn_ic");
        assertEquals(1, server.coins(DEMO_UID));
        device.pass(2500);
        // One coin is less than one unit at scale 2, so nothing is taken and the recharge prompt
        // opens, while the balance never reads 0.
        device.tap("btn_ic");
        assertEquals(1, server.coins(DEMO_UID));
        assertTrue(device.waitFor(() -> device.shows("金币不足，是否马上充值？"), 3000));
        assertFalse(device.shows("余额：0"));
    }

    @Test
    public void theControlsTakenOutAndPutBackComeOutAgain() {
        playSeatOne();
        View panel = device.find("btn_rocker");
        // Climbs from the rocker to the RoomControlPanel that encloses it. The cast in the loop
        // relies on such an ancestor existing.
        while (!(panel instanceof RoomControlPanel)) {
            panel = (View) panel.getParent();
        }
        ViewGroup container = (ViewGroup) panel.getParent();
        // Removing, re-adding and removing again runs the panel's detach and attach handling
        // twice. After the last removal the rocker is off screen.
        container.removeView(panel);
        container.addView(panel);
        container.removeView(panel);
        assertFalse(device.shows("btn_rocker"));
    }
}
