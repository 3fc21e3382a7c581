/*
 * Drives MainActivity's home tab against the test server from AppTest: each test first edits the
 * server's config, categories or rooms, then signs the demo user in with main() and checks what
 * the banner, the room grids and the buttons show or open. Edits have to come before main(), or
 * before the pull or scroll that fetches again, so the app sees them. A test that signs in twice
 * calls device.stop() between the runs so that the second start reads the changed config. Helpers
 * wait for the room list's adapter, find the slide on screen and draw a pull-to-refresh gesture.
 */
package com.calrenix.wawa.fragment;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.MainActivity;
import com.calrenix.wawa.activity.WaWaActivity;
import com.calrenix.wawa.activity.WebActivity;
import com.calrenix.wawa.activity.X5WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The home tab: banner, room lists by category, refresh and paging, and its buttons. */
public class HomeFragmentTest extends AppTest {

    /**
     * Waits up to five seconds for MainActivity to be on top and then settles, so callers get the
     * activity with its tabs already laid out.
     */
    private MainActivity main() {
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        device.settle();
        return (MainActivity) device.top();
    }

    /**
     * Tests put values into the returned object before main() to change what the app is sent.
     */
    private JSONObject config(String key) {
        return server.config().getJSONObject(key);
    }

    /**
     * The list is found before its first page arrives; waiting for a non-null adapter keeps later
     * getItemCount() calls from failing on null.
     */
    private RecyclerView rooms() {
        RecyclerView list = (RecyclerView) device.find("recyclerView");
        assertTrue(device.waitFor(() -> list.getAdapter() != null, 5000));
        return list;
    }

    /**
     * Checks the exact activity class and the url extra it was started with, so the right screen
     * showing the wrong page still fails.
     */
    private void assertOpened(Class<? extends Activity> screen, String url) {
        assertEquals(screen, device.top().getClass());
        assertEquals(url, device.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void theBannerCyclesItsSlidesAndASlideWithALinkOpensIt() {
        // A delay of 400 lets the banner move on to another slide well inside the 3000 ms waits
        // below.
        config("app_options").put("banner_delay", 400);
        main();
        // The banner's first child is taken as its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) device.find("banner")).getChildAt(0);
        assertTrue(device.waitFor(() -> pager.getAdapter() != null, 5000));
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(device.waitFor(() -> pager.getCurrentItem() == 1, 3000));
        // Slide 1 has no link: clicking it must leave MainActivity on top.
        slide(pager).performClick();
        device.settle();
        assertTrue(device.top() instanceof MainActivity);
        // The banner wraps from its last slide back to slide 0, whose link is wx_siteurl.
        assertTrue(device.waitFor(() -> pager.getCurrentItem() == 0, 3000));
        slide(pager).performClick();
        device.settle();
        assertOpened(WebActivity.class, server.config().getString("wx_siteurl"));
        device.stop();

        // Second run: with banner and mission switched off, the banner area is hidden and its
        // container collapses to zero height.
        config("app_options").getJSONObject("function_list").fluentPut("banner", false).put("mission", false);
        main();
        assertEquals(View.GONE, device.top().findViewById(R.id.banner_wrap).getVisibility());
        assertEquals(0, device.top().findViewById(R.id.banner_container).getLayoutParams().height);
    }

    /**
     * A ViewPager also keeps its neighbouring pages as children, so the slide shown is the child
     * whose left edge equals the current item times the pager width; for example, item 1 in a
     * pager 1080 wide sits at left 1080. Throws when no child matches.
     */
    private static View slide(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no slide on screen");
    }

    @Test
    public void roomsComeInTwoColumnsUnderOneTabPerCategoryOrInOneListWithoutCategories() {
        // Adds a category that holds no rooms, so its tab must show the no-data text.
        server.categories().add(new JSONObject().fluentPut("cid", 9).fluentPut("cat_name", "新品"));
        main();
        RecyclerView list = rooms();
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(3, list.getAdapter().getItemCount());
        // Tapping the second category's tab turns the pager to page 1.
        device.tap("推币机");
        assertEquals(1, ((ViewPager) device.find("vp")).getCurrentItem());
        device.tap("新品");
        assertEquals("暂无数据", ((TextView) device.find("no_data_text")).getText().toString());
        device.stop();

        // With no categories, one list holds all five rooms and there is no tab strip.
        server.categories().clear();
        main();
        assertEquals(5, rooms().getAdapter().getItemCount());
        assertEquals(null, device.top().findViewById(R.id.tab_list));
    }

    @Test
    public void pullingRefreshesTheRoomsAndScrollingToTheEndLoadsTheNextPage() {
        // Twenty-two copies of room 2, with ids 100 to 121, push the list past one page of 20.
        for (int i = 100; i < 122; i++) {
            server.addRoom(((JSONObject) server.room("2").clone()).fluentPut("id", String.valueOf(i)));
        }
        main();
        RecyclerView list = rooms();
        assertEquals(20, list.getAdapter().getItemCount());

        // Changing room 1 on the server shows up only after the pull reloads page one.
        server.room("1").put("title", "新的萌萌熊");
        pull(device.find("refreshLayout"));
        assertTrue(device.waitFor(() -> "新的萌萌熊".equals(title(list)), 5000));

        // Scrolling far past the end asks for the next page, which adds 5 rooms; a further scroll
        // gets an empty page, which shows the toast and leaves 25 rows.
        list.scrollBy(0, 100000);
        assertTrue(device.waitFor(() -> list.getAdapter().getItemCount() == 25, 5000));
        device.settle();
        list.scrollBy(0, 100000);
        device.settle();
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(25, list.getAdapter().getItemCount());
    }

    /**
     * Returns null while row 0 has no view holder, so waitFor keeps polling instead of throwing.
     */
    private static String title(RecyclerView list) {
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        return first == null ? null : ((TextView) first.itemView.findViewById(R.id.title)).getText().toString();
    }

    /** A finger drawn down the list from its top. */
    private void pull(View layout) {
        // Every event shares the down time t. The finger goes down at y 10, moves in steps of 80
        // from 60 to 700 (nine moves) and lifts at 700; settle lets the refresh that follows run.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 700; y += 80) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x, 700, 0));
        device.settle();
    }

    @Test
    public void theStartupPageAndTheHomeButtonsOpenWhatTheySay() {
        String help = server.config().getString("wx_siteurl");
        // The help page is reused as the startup page, which opens in X5WebActivity before the
        // home tab and returns to it on back.
        config("page_options").put("page_url_home_startup", help);
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof X5WebActivity, 5000));
        assertOpened(X5WebActivity.class, help);
        device.back();
        MainActivity main = (MainActivity) device.top();
        String desc = config("page_options").getString("page_url_pushcoin_desc");
        device.tap("btn_desc");
        assertOpened(WebActivity.class, desc);
        device.back();
        device.tap("daily_mission");
        assertOpened(WebActivity.class, "https://www.game.example/wechat/mission/daily");
        device.back();
        device.tap("common_mission");
        assertOpened(WebActivity.class, "https://www.game.example/wechat/mission/index");
        device.back();
        device.tap("btn_wawa");
        assertTrue(device.top() instanceof WaWaActivity);
        device.back();
        assertTrue(device.top() instanceof MainActivity);
        // The click goes to the btn_charge inside R.id.container.
        main.findViewById(R.id.container).findViewById(R.id.btn_charge).performClick();
        device.settle();
        // After the click, only ChargeCupidFragment may sit in R.id.replaced unhidden; any other
        // fragment must be elsewhere or hidden. The assertion message names the class that fails.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f.getClass().getSimpleName(), f instanceof ChargeCupidFragment, f.getId() == R.id.replaced && !f.isHidden());
        }
    }

    @Test
    public void aFailedPageIsAskedForAgainAndARoomGridMadeAgainShowsItsRooms() {
        for (int i = 100; i < 140; i++) {
            server.addRoom(((JSONObject) server.room("2").clone()).fluentPut("id", String.valueOf(i)));
        }
        main();
        RecyclerView list = rooms();
        assertEquals(20, list.getAdapter().getItemCount());
        device.settle();

        // a room the server cannot read makes it fail the next page
        server.room("1").put("online_no", "x");
        // Counting toasts rather than reading their text catches the failure's toast even if the
        // same text was already shown.
        int toasts = ShadowToast.shownToastCount();
        list.scrollBy(0, 100000);
        assertTrue(device.waitFor(() -> ShadowToast.shownToastCount() > toasts, 5000));
        // Scrolling up and then down again fires loading once more; reaching 40 proves the page
        // that failed was asked for again rather than skipped.
        server.room("1").put("online_no", 0);
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        assertTrue(device.waitFor(() -> list.getAdapter().getItemCount() == 40, 5000));

        // the pager drops the first tab's view two tabs away and makes it again on return
        device.tap("捕鱼");
        // Tapping back to the first category makes its grid again, which must show its first 20
        // rooms.
        device.tap("抓娃娃");
        RecyclerView again = rooms();
        assertTrue(device.waitFor(() -> again.getAdapter().getItemCount() == 20, 5000));
    }
}
