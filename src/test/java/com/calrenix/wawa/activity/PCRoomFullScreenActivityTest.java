/*
 * Plays the coin pusher in room 4 through the full-screen room. It covers starting with nobody
 * ahead, single and batch coins, the wiper and the winnings, the last-ten-seconds prompt, too few
 * coins, and queueing behind another player. After a game, roomStatus asks the room list over HTTP
 * whether the room is idle again.
 */
package com.calrenix.wawa.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenix.wawa.AppConfig;
import com.calrenix.wawa.R;
import com.calrenix.wawa.Visitor;
import com.calrenix.wawa.http.HttpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The coin pusher (room 4: 1 coin a game, batch 5; 4 of 5 coins fall out, 10 scores each). */
public class PCRoomFullScreenActivityTest extends MachineRoomTest {

    private void enterPusher() {
        enter("推币机", "金币大亨推币机");
        // The room counts as entered once it reports one person in it.
        assertTrue(device.waitFor(() -> device.top() instanceof PCRoomFullScreenActivity && device.shows("1人在房间"), 10000));
    }

    private String won() {
        return ((TextView) device.top().findViewById(R.id.earn_coins)).getText().toString();
    }

    private String roomStatus() {
        Reply rooms = request(cb -> HttpUtil.roomList(1, 2, cb));
        // Reads room_status_format of the first room in the list held by the reply's first info
        // string.
        return JSON.parseObject(rooms.info[0]).getJSONArray("list").getJSONObject(0).getString("room_status_format");
    }

    @Test
    public void nobodyAheadStartsByItselfThenCoinsGoInTheWiperWipesWinningsShowAndBackQuits() {
        enterPusher();
        int coins = server.coins(DEMO_UID), scores = server.scores(DEMO_UID);
        device.tap("btn_main");
        assertTrue(device.waitFor(() -> device.shows("btn_ic_1"), 5000));
        // Starting the game costs 1 coin.
        assertEquals(coins - 1, server.coins(DEMO_UID));

        device.tap("btn_ic_1");
        assertEquals(coins - 2, server.coins(DEMO_UID));
        assertEquals("赢 0 分", won());
        device.tap("btn_ic_batch");
        // A batch of 5 coins, with 4 falling out at 10 scores each, gives 40.
        assertTrue(device.waitFor(() -> "赢 40 分".equals(won()), 3000));
        // 1 to start, 1 single coin and 5 in the batch make 7.
        assertEquals(coins - 7, server.coins(DEMO_UID));
        assertEquals(scores + 40, server.scores(DEMO_UID));
        device.tap("btn_wm_group");
        assertEquals("积分：" + (scores + 40), ((TextView) device.find("playing_score")).getText().toString());

        device.back();
        device.tap("退出");
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        assertEquals("空闲", roomStatus());
    }

    @Test
    public void theLastTenSecondsAskForACoinWhenAppConfigSaysSoAndTheCountdownEndsTheGame() {
        // A 12-second game reaches its last ten seconds about 2 s in, well inside the 6 s wait.
        server.room("4").put("gametime", "12");
        enterPusher();
        device.tap("btn_main");
        assertTrue(device.waitFor(() -> device.shows("您将于 10 秒后退出游戏，请投币续时"), 6000));
        int coins = server.coins(DEMO_UID);
        device.tap("投币续时");
        assertEquals(coins - 1, server.coins(DEMO_UID));
        // Paying 1 coin continues the game and closes the prompt.
        assertFalse(device.shows("投币续时"));
        // HTTP logging is off for the long wait and is restored in finally, even if an assertion
        // fails.
        AppConfig.enableHttpLog = false;
        try {
            device.pass(4000);
            assertFalse(device.shows("投币续时"));
            // The countdown then ends the game and the start button returns.
            assertTrue(device.waitFor(() -> device.shows("btn_main"), 12000));
        } finally {
            AppConfig.enableHttpLog = true;
        }
        assertEquals("空闲", roomStatus());
    }

    @Test
    public void tooFewCoinsAskToChargeAndSomebodyAheadMeansTheReadyDialog() throws Exception {
        enterPusher();
        server.user(DEMO_UID).put("coin", 0);
        device.tap("btn_main");
        // With 0 coins the start is refused with a toast and the recharge prompt.
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertTrue(device.waitFor(() -> device.shows("金币不足，是否马上充值？"), 3000));
        device.tap("放弃");

        Visitor other = otherPlayer("10002", "4", "pc_start_game");
        server.user(DEMO_UID).put("coin", 3);
        device.tap("btn_main");
        // With another player ahead, 2 s pass and the game has still not started.
        device.pass(2000);
        assertFalse(device.shows("btn_ic_1"));
        other.send("pc_quit_game", null);
        assertTrue(device.waitFor(() -> device.shows("btn_confirm"), 5000));
        device.tap("btn_confirm");
        assertTrue(device.waitFor(() -> device.shows("btn_ic_1"), 5000));
        // Starting after the confirm took 1 of the 3 coins.
        assertEquals(2, server.coins(DEMO_UID));

        device.tap("btn_ic_batch");
        // A batch of 5 needs more than the 2 coins left, so nothing is taken, unlike the fishing
        // room, which takes what the balance buys.
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertTrue(device.waitFor(() -> device.shows("金币不足，是否马上充值？"), 3000));
        assertEquals(2, server.coins(DEMO_UID));
    }
}
