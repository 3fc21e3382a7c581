/*
 * Runs the signed-in main screen through its tab bar, Back inside the shop's web page, the notices
 * at start, the daily bonus dialog, entering rooms, and recreation from saved state. main signs in
 * and waits for the screen, and shown lists the fragments visible in the tab container.
 * roomStarted catches the intent a room entry starts without letting the device open that room.
 * Server config and user records are changed before main(), so the screen reads them when it
 * starts.
 */
package com.calrenix.wawa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.LiveBean;
import com.calrenix.wawa.fragment.ChargeCupidFragment;
import com.calrenix.wawa.fragment.HomeFragment;
import com.calrenix.wawa.fragment.ScoreRankFragment;
import com.calrenix.wawa.fragment.UserFragment;
import com.calrenix.wawa.fragment.X5ShopFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs, Back, the notices at start, the sign-in bonus and entering a room. */
public class MainActivityTest extends AppTest {

    private MainActivity main() {
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        // Settling lets the screen's start-up requests finish, so the notices and the bonus dialog
        // are in place when a test begins.
        device.settle();
        return (MainActivity) device.top();
    }

    private static List<Class<?>> shown(MainActivity main) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in the tab container that are not hidden count as shown.
            if (f.getId() == R.id.replaced && !f.isHidden()) {
                shown.add(f.getClass());
            }
        }
        return shown;
    }

    private static void assertShown(MainActivity main, Class<?> tab) {
        // Exactly one tab must be visible, and it must be the given one.
        assertEquals(Collections.singletonList(tab), shown(main));
    }

    private JSONObject functions() {
        return server.config().getJSONObject("app_options").getJSONObject("function_list");
    }

    @Test
    public void eachTabButtonShowsItsTabAndSwitchedOffTabsAreHidden() {
        // Both functions are switched off before sign-in, so the main screen reads that when it
        // builds its tab bar.
        functions().fluentPut("shop", false).put("charge", false);
        MainActivity main = main();
        assertEquals(View.GONE, main.findViewById(R.id.btn_shop).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_charge).getVisibility());
        assertShown(main, HomeFragment.class);
        device.tap("btn_list");
        assertShown(main, ScoreRankFragment.class);
        device.tap("btn_me");
        assertShown(main, UserFragment.class);
        device.tap("btn_home");
        assertShown(main, HomeFragment.class);
    }

    @Test
    public void switchTabWaitsForTheTabsAndShowsNoneForAMissingKey() {
        // The activity is built but never created, so switchTab runs before any tab exists and
        // must not fail.
        MainActivity early = Robolectric.buildActivity(MainActivity.class).get();
        early.switchTab(3);

        functions().put("rank", false);
        MainActivity main = main();
        main.switchTab(3);
        device.settle();
        // With rank switched off, index 3 still reaches the charge tab.
        assertShown(main, ChargeCupidFragment.class);
        main.selectTabByIndex(0);
        device.settle();
        assertShown(main, HomeFragment.class);
        main.switchTab(1);
        device.settle();
        // Index 1 now names no tab, so no fragment is left shown.
        assertEquals(0, shown(main).size());
    }

    @Test
    public void backGoesBackInTheShopPageBeforeLeaving() {
        MainActivity main = main();
        device.tap("btn_shop");
        assertShown(main, X5ShopFragment.class);
        ViewGroup page = (ViewGroup) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof X5ShopFragment).findFirst().get().getView();
        // The WebView is the first child of the shop page's last child.
        WebView web = (WebView) ((ViewGroup) page.getChildAt(page.getChildCount() - 1)).getChildAt(0);
        // Two history entries give the page somewhere to go back to.
        shadowOf(web).pushEntryToHistory(web.getUrl());
        shadowOf(web).pushEntryToHistory(server.config().getString("wx_siteurl"));
        device.back();
        assertFalse(main.isFinishing());
        // The first Back goes back once in the page instead of leaving the screen.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        device.back();
        // The second Back finishes the screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theMaintenanceNoticeAndTheUpdateOfferShowOnlyWhenTheConfigSaysSo() {
        main();
        // With the default config, the close button leaves no dialog on screen.
        device.tap("btn_close");
        assertFalse(device.screen().contains("-- dialog --"));
        // Stopping lets the next main() start a fresh screen that reads the changed config.
        device.stop();

        String apk = server.config().getString("wx_siteurl");
        // The update link reuses a URL the config already holds, so the outgoing intent can be
        // matched exactly.
        server.config().fluentPut("maintain_switch", "1").fluentPut("apk_ver", "1.0.1").put("apk_url", apk);
        main();
        String screen = device.screen();
        assertTrue(screen, screen.contains(server.config().getString("maintain_tips")));
        assertTrue(screen, screen.contains("发现新版本 1.0.1"));
        device.tap("立即更新");
        assertEquals(apk, device.outside().get(0).getDataString());
    }

    @Test
    public void theBonusMarksTheDaysBeforeTodayAndShowsTodaysCoins() {
        // Taken yesterday on check-in day 2 makes today day 3.
        server.user(DEMO_UID).fluentPut("bonus_date", LocalDate.now().minusDays(1).toString()).put("checkin_day", 2);
        int coins = server.coins(DEMO_UID);
        MainActivity main = main();
        // The 30 coins are credited already when the dialog shows, before btn_get is tapped.
        assertEquals(coins + 30, server.coins(DEMO_UID));
        int[] days = {R.id.day_1, R.id.day_2, R.id.day_3, R.id.day_7};
        // The covers mark days 1 and 2 as taken. Day 3, today, and day 7 stay uncovered.
        int[] covers = {View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE};
        for (int i = 0; i < days.length; i++) {
            assertEquals(covers[i], main.findViewById(days[i]).findViewById(R.id.cover_img).getVisibility());
        }
        ViewGroup today = main.findViewById(R.id.day_3);
        assertEquals("30", ((TextView) today.findViewById(R.id.coin)).getText().toString());
        assertEquals("第3天", ((TextView) today.getChildAt(1)).getText().toString());
        device.tap("btn_get");
        // After the tap the dialog is gone, so its day views are no longer found.
        assertEquals(null, main.findViewById(R.id.day_1));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        device.stop();

        main();
        // On a fresh start on the same day, the dialog does not show again.
        assertEquals(null, device.top().findViewById(R.id.day_1));
    }

    @Test
    public void aTapOnARoomOpensItsScreenAndARoomInRepairSaysSo() {
        main();
        device.tap("btn_close");
        // The third room is in repair, so it shows only a toast and the main screen stays.
        device.item("recyclerView", 2);
        assertEquals("维修中", ShadowToast.getTextOfLatestToast());
        assertTrue(device.top() instanceof MainActivity);
        RecyclerView rooms = (RecyclerView) device.find("recyclerView");
        // The first room's item is clicked directly, so roomStarted can catch the intent before
        // the device follows it.
        Intent room = roomStarted(() -> rooms.findViewHolderForAdapterPosition(0).itemView.performClick());
        assertEquals(WaWaLVBRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1", ((LiveBean) room.getParcelableExtra("LIVE_DATA")).getId());
    }

    private static LiveBean room(String json) {
        return JSON.parseObject(json, LiveBean.class);
    }

    /** The screen the app starts for the room, taken before the device opens it (the rooms are tested on their own). */
    private static Intent roomStarted(Runnable tap) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains the intents already recorded, so the one taken below belongs to this tap.
        while (app.getNextStartedActivity() != null) {
            // what the device has already followed
        }
        tap.run();
        // Idles the main looper in 20 ms steps and sleeps 20 ms of real time between them, so
        // background replies can reach it. This goes on until an intent is queued, for up to 5 s.
        for (long end = System.currentTimeMillis() + 5000; app.peekNextStartedActivity() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            LockSupport.parkNanos(20_000_000);
        }
        Intent intent = app.getNextStartedActivity();
        // Fails with the intent's text if none came or if it names no screen.
        assertTrue(String.valueOf(intent), intent != null && intent.getComponent() != null);
        return intent;
    }

    @Test
    public void enteringARoomFollowsThePermissionTheServerAndTheRoomsState() {
        MainActivity main = main();
        device.allowPermissions(false);
        // With the permission denied, the room is not entered and a toast asks for it in settings.
        main.enterLiveRoom(room(server.room("1").toJSONString()));
        device.settle();
        assertEquals("权限被拒绝，请在设置中开启", ShadowToast.getTextOfLatestToast());
        device.allowPermissions(true);

        // Changing the id to 99 gives a room the server does not know.
        main.enterLiveRoom(room(server.room("1").toJSONString().replace("\"id\":\"1\"", "\"id\":\"99\"")));
        device.settle();
        assertEquals("房间不存在", ShadowToast.getTextOfLatestToast());

        // fluentPut changes the server's own room 2, so sale status 3 is what the server checks.
        main.enterLiveRoom(room(server.room("2").fluentPut("sale_status", 3).toJSONString()));
        device.settle();
        assertEquals("补货中", ShadowToast.getTextOfLatestToast());

        int toasts = ShadowToast.shownToastCount();
        // A room on sale with machine "cube" shows no toast and opens nothing, so the toast count
        // stays and the main screen stays on top.
        main.enterLiveRoom(room(server.room("2").fluentPut("sale_status", 1).fluentPut("machine", "cube").toJSONString()));
        device.settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(device.top() == main);

        // Room 4 opens the pusher screen, and room 11 opens the fishing seat page with the room in
        // LIVE_DATA.
        assertEquals(PCRoomFullScreenActivity.class.getName(), roomStarted(() -> main.enterLiveRoom(room(server.room("4").toJSONString()))).getComponent().getClassName());
        Intent buyu = roomStarted(() -> main.enterLiveRoom(room(server.room("11").toJSONString())));
        assertEquals(BuyuRoomOnlineActivity.class.getName(), buyu.getComponent().getClassName());
        assertEquals("11", ((LiveBean) buyu.getParcelableExtra("LIVE_DATA")).getId());
    }

    @Test
    public void aRecreatedMainScreenKeepsItsTabAndHoldsEachTabOnce() {
        MainActivity main = main();
        device.tap("btn_me");
        Bundle state = new Bundle();
        main.onSaveInstanceState(state); // as when the screen turns
        // The new activity is built outside the device from the saved bundle, so its restored
        // fragments can be counted.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup(state);
        device.settle();
        assertShown(again.get(), UserFragment.class);
        // Restoring must not add a second home tab.
        assertEquals(1, again.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count());
        // This controller is not the device's, so it is taken down here by hand.
        again.pause().stop().destroy();
    }
}
