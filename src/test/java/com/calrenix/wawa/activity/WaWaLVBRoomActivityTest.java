/*
 * Exercises the live claw room reached from the home screen's room list, checking the server's
 * coin, doll, score and feedback records alongside the screen. enter() opens a room and waits for
 * a nonzero headcount, while startGame() and grabFor() step through queue, ready dialog, controls
 * and result. The tests cover a caught and a missed game, the exit prompt while playing, the
 * second camera, chat and machine messages from a second visitor, the info tabs, score exchange, a
 * start refused for low coins, a fault report, and the sound switches. The sound test reads the
 * game's SoundPool through reflection.
 */
package com.calrenix.wawa.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.R;
import com.calrenix.wawa.Visitor;
import com.calrenix.wawa.utils.ResourceUtil;
import com.calrenix.wawa.utils.SharedPreferencesUtil;

import host.Device;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The claw room as the home screen opens it: a game from start to result, and the room's other jobs. */
public class WaWaLVBRoomActivityTest extends AppTest {

    /** After a sign-in: taps row n of the claw rooms on the home screen and waits till the room has joined its machine. */
    public static void enter(Device device, int row) {
        // The camera permission is granted before the room opens. Waiting for the room name
        // ensures the home list has loaded its rows before one is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(device.waitFor(() -> device.shows("萌萌熊"), 30000));
        device.item("recyclerView", row);
        // The headcount must start with a digit from 1 to 9, so an empty text or "0人在房间" keeps
        // waiting, while "1人在房间" passes.
        assertTrue(device.waitFor(() -> device.top() instanceof WaWaLVBRoomActivity && text(device, "num").matches("[1-9]\\d*人在房间"), 30000));
    }

    public static String text(Device device, String id) {
        // A view that is not shown yields "" instead of an exception, so waits comparing text keep
        // polling until it appears.
        return device.shows(id) ? ((TextView) device.find(id)).getText().toString() : "";
    }

    /** From the start button to the controls: the queue, the ready dialog, and the game paid. */
    private void startGame() {
        // btn_main joins the queue, btn_confirm belongs to the ready dialog, and btn_go appears
        // once the game is paid and the controls are live.
        device.tap("btn_main");
        assertTrue(device.waitFor(() -> device.shows("btn_confirm"), 10000));
        device.tap("btn_confirm");
        assertTrue(device.waitFor(() -> device.shows("btn_go"), 10000));
    }

    private void grabFor(String result) {
        device.tap("btn_go");
        // Waits on the result dialog's text, which must match exactly.
        assertTrue(device.waitFor(() -> result.equals(text(device, "result_text")), 10000));
    }

    @Test
    public void aCatchLandsInTheLockerAndAContinuedGameCanMissBeforeLeaving() {
        startSignedIn(DEMO_UID);
        enter(device, 0);
        // The balance is read from the server first, so the later figures are relative to it. For
        // example, 100 becomes "余额：80" after one game.
        int coins = server.coins(DEMO_UID);
        startGame();
        assertEquals("余额：" + (coins - 20), text(device, "coin"));
        // This key sequence leads to the catch asserted below.
        for (String key : new String[]{"btn_right", "btn_right", "btn_right", "btn_up", "btn_up"}) {
            device.tap(key);
        }
        grabFor("恭喜你，抓中啦！");
        // The countdown image is hidden once a result is shown.
        assertEquals(View.INVISIBLE, device.top().findViewById(R.id.count_down_img).getVisibility());
        assertEquals("萌萌熊", server.dolls(DEMO_UID).get(0).getString("name"));

        // Confirming on the result starts a second paid game, so the server balance ends 40 below
        // the start. With no keys pressed, that game misses.
        device.tap("btn_confirm");
        assertTrue(device.waitFor(() -> device.shows("btn_go"), 10000));
        assertEquals(coins - 40, server.coins(DEMO_UID));
        grabFor("很遗憾，没有抓中");
        // Cancel ends the session. After two seconds the start button is back, no dialog remains,
        // and neither the locker nor the balance has changed.
        device.tap("btn_cancel");
        device.pass(2000);
        assertTrue(device.shows("btn_main"));
        assertFalse(device.shows("btn_confirm"));
        assertEquals(1, server.dolls(DEMO_UID).size());
        assertEquals(coins - 40, server.coins(DEMO_UID));
    }

    @Test
    public void backWhilePlayingAsksFirst() {
        startSignedIn(DEMO_UID);
        enter(device, 0);
        startGame();
        // Back during a game asks first. "否" keeps the game and its controls, and "退出" leaves to
        // the main screen.
        device.back();
        assertTrue(device.shows("是否确认退出？"));
        device.tap("否");
        assertTrue(device.top() instanceof WaWaLVBRoomActivity);
        assertTrue(device.shows("btn_go"));
        device.back();
        device.tap("退出");
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 10000));
    }

    @Test
    public void theSecondCameraShowsItsStreamAndTurnsTheKeys() {
        startSignedIn(DEMO_UID);
        enter(device, 0);
        assertEquals("正常", text(device, "tv_live_quality"));
        ViewGroup video = device.top().findViewById(R.id.live_video);
        // The live video holds one child per camera. Switching hides the first and shows the
        // second.
        assertEquals(2, video.getChildCount());
        startGame();
        device.tap("btn_camera");
        assertEquals(View.INVISIBLE, video.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, video.getChildAt(1).getVisibility());
        // seen from the side, down moves the claw right and right moves it up
        for (String key : new String[]{"btn_down", "btn_down", "btn_down", "btn_right", "btn_right"}) {
            device.tap(key);
        }
        grabFor("恭喜你，抓中啦！");
        device.tap("btn_cancel");
    }

    @Test
    public void chatLinesAndWhoTakesTheMachineShowInTheRoom() throws Exception {
        startSignedIn(DEMO_UID);
        enter(device, 0);
        // A second member joins, raising the count to two. leave() in finally runs even when an
        // assertion fails, so the count can drop back to one.
        Visitor panda = new Visitor("10002", "1");
        try {
            assertTrue(device.waitFor(() -> "2人在房间".equals(text(device, "num")), 10000));
            device.tap("btn_chat");
            // This first send happens with an empty input, and only two chat lines are expected,
            // one from each member.
            device.tap("btn_send");
            device.type("input", "你好");
            device.tap("btn_send");
            // The visitor sends a group message whose single TEXT_ELEM carries "加油". The room
            // shows it prefixed with the sender's nickname.
            panda.send("send_group_message", "{\"msg_body\":[{\"msg_type\":\"TEXT_ELEM\",\"msg_content\":{\"text\":\"加油\"}}]}");
            assertTrue(device.waitFor(() -> device.shows("小熊猫: 加油"), 10000));
            assertTrue(device.waitFor(() -> device.shows("演示玩家: 你好"), 10000));
            assertEquals(2, ((RecyclerView) device.top().findViewById(R.id.chat_list)).getAdapter().getItemCount());
            // the chat scrolled the room down to its list: a swipe brings the machine back into view
            device.top().findViewById(R.id.scrollView).scrollTo(0, 0);

            // Queueing and inserting coins are announced as the visitor taking the machine, and
            // cancelling the queue as the visitor leaving it.
            panda.send("start_queue", null);
            panda.send("insert_coins", null);
            assertTrue(device.waitFor(() -> device.shows("小熊猫上机了"), 10000));
            panda.send("cancel_queue", null);
            assertTrue(device.waitFor(() -> device.shows("小熊猫下机了"), 10000));
        } finally {
            panda.leave();
        }
        assertTrue(device.waitFor(() -> "1人在房间".equals(text(device, "num")), 10000));
    }

    @Test
    public void theInfoTabsShowTheDetailPageTheRecentCatchesAndTheTopCatchers() {
        startSignedIn(DEMO_UID);
        enter(device, 0);
        // The detail page sits somewhere inside info_replaced, so it is found by searching its
        // view tree.
        com.tencent.smtt.sdk.WebView detail = webView(device.top().findViewById(R.id.info_replaced));
        assertEquals("https://www.dollgame.example/Appapi/detail/index/roomid/1",
                shadowOf((android.webkit.WebView) detail.getView()).getLastLoadedUrl());
        device.tap("btn_wawa_grab_record");
        // Each tab puts its own recyclerView in place. Its adapter is only set once the records
        // arrive, so the wait is on the adapter.
        RecyclerView list = (RecyclerView) device.find("recyclerView");
        assertTrue(device.waitFor(() -> list.getAdapter() != null, 10000));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("小熊猫", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        device.tap("btn_wawa_da_ren");
        RecyclerView masters = (RecyclerView) device.find("recyclerView");
        assertTrue(device.waitFor(() -> masters.getAdapter() != null, 10000));
        assertEquals(2, masters.getAdapter().getItemCount());
        assertEquals("小熊猫", ((TextView) masters.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The top catcher's row shows the number "2" beside the name.
        assertEquals("2", ((TextView) masters.getChildAt(0).findViewById(R.id.num)).getText().toString());
    }

    /**
     * Depth-first search returning the first X5 WebView found in a view or its descendants, or
     * null if there is none. Non-group views end the loop at once.
     */
    private static com.tencent.smtt.sdk.WebView webView(View view) {
        if (view instanceof com.tencent.smtt.sdk.WebView) {
            return (com.tencent.smtt.sdk.WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            com.tencent.smtt.sdk.WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void scoreIsExchangedForCoinsAndWithoutScoreTheChargeScreenOpens() {
        startSignedIn(DEMO_UID);
        enter(device, 0);
        int coins = server.coins(DEMO_UID);
        device.tap("btn_charge");
        // The dialog offers 200 points as 20 coins and fills 20 into the input.
        assertTrue(device.waitFor(() -> "当前有200积分，可兑换20个游戏币".equals(text(device, "title")), 10000));
        assertEquals("20", text(device, "input"));
        device.tap("兑换");
        // After the exchange the server has 20 more coins and no score, and both room labels are
        // updated to match.
        assertTrue(device.waitFor(() -> server.coins(DEMO_UID) == coins + 20, 10000));
        assertEquals(0, server.scores(DEMO_UID));
        assertEquals("余额：" + (coins + 20), text(device, "coin"));
        assertEquals("积分：0", text(device, "score"));

        // With the score now zero, the same button opens the charge screen instead.
        device.tap("btn_charge");
        assertTrue(device.waitFor(() -> device.top() instanceof ChargeActivity, 10000));
    }

    @Test
    public void tooFewCoinsEndTheStartWithAChargePrompt() {
        startSignedIn("10004");
        enter(device, 0);
        device.tap("btn_main");
        assertTrue(device.waitFor(() -> device.shows("btn_confirm"), 10000));
        // The balance is cut to 5 only after the ready dialog is up, so the refusal comes at
        // confirm: a toast, and the start button back.
        server.user("10004").put("coin", 5);
        device.tap("btn_confirm");
        assertTrue(device.waitFor(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(device.shows("btn_main"));

        // A second start now meets the low balance straight away, with a toast and then a prompt
        // to charge.
        device.tap("btn_main");
        assertTrue(device.waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(device.waitFor(() -> device.shows("金币不足，是否马上充值？"), 10000));
        device.tap("马上充值");
        assertTrue(device.waitFor(() -> device.top() instanceof ChargeActivity, 10000));
    }

    @Test
    public void aFaultIsReportedForTheRoom() {
        startSignedIn(DEMO_UID);
        enter(device, 0);
        device.tap("btn_feedback");
        assertTrue(device.waitFor(() -> device.shows("爪子抓力太弱"), 10000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, dialog.getListView().getCount());
        // Position 2 is the third of the four reasons, "爪子抓力太弱", which the stored report then
        // carries with room id 1.
        dialog.getListView().performItemClick(null, 2, 2);
        device.tap("确定");
        assertTrue(device.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        JSONObject report = server.feedback().get(0);
        assertEquals("爪子抓力太弱", report.getString("content"));
        assertEquals(1, report.getIntValue("room_id"));
    }

    @Test
    public void theSoundSwitchesTurnTheRoomMusicAndTheGameSounds() throws Exception {
        startSignedIn(DEMO_UID);
        enter(device, 0);
        BaseGameRoomActivity room = (BaseGameRoomActivity) device.top();
        // bgmPlayer is read directly, and the test waits for it because it must exist and be
        // playing before the switch is tested.
        assertTrue(device.waitFor(() -> room.bgmPlayer != null && room.bgmPlayer.isPlaying(), 10000));
        MediaPlayer music = room.bgmPlayer;

        device.tap("btn_sound");
        // Turning off room music stops the same player and saves the switch as off at once.
        // voice_game_bgm then turns off game sounds before confirming.
        device.tap("voice_bgm");
        assertFalse(music.isPlaying());
        assertFalse(SharedPreferencesUtil.getInstance().readBgmSwitch());
        device.tap("voice_game_bgm");
        device.tap("confirm_btn");
        startGame();
        grabFor("很遗憾，没有抓中");
        android.media.SoundPool sounds = soundPool();
        String failure = ResourceUtil.getInstance().getMediaAsset(ResourceUtil.TAG_WAWAJI_FAILURE).localFilepath;
        // With game sounds off, the failure sound file was never given to the SoundPool.
        assertFalse(shadowOf(sounds).wasPathPlayed(failure));

        device.tap("btn_cancel");
        // Tapping both switches again turns them back on. The music resumes, and the next miss
        // plays the failure file.
        device.tap("btn_sound");
        device.tap("voice_bgm");
        device.tap("voice_game_bgm");
        device.tap("confirm_btn");
        assertTrue(music.isPlaying());
        startGame();
        grabFor("很遗憾，没有抓中");
        assertTrue(shadowOf(sounds).wasPathPlayed(failure));
        device.tap("btn_cancel");
    }

    /**
     * Reads two private fields, both named soundPool: the fragment's sound holder, then the
     * platform SoundPool inside it, so Robolectric's shadow can report the played paths.
     */
    private android.media.SoundPool soundPool() throws Exception {
        Field pool = com.calrenix.wawa.fragment.BaseGameFragment.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        Object sounds = pool.get(((BaseGameRoomActivity) device.top()).gameFragment);
        Field inner = sounds.getClass().getDeclaredField("soundPool");
        inner.setAccessible(true);
        return (android.media.SoundPool) inner.get(sounds);
    }
}
