/*
 * Checks the my-dolls screen reached from the user centre's first function row: won() records
 * catches on the server in a given status, openDolls() opens one of its four tabs, and each test
 * checks rows, texts and the server's dolls after exchanges, shipping, deletions and paging. In
 * these tests status 0 puts a doll in the locker, 1 under shipping and 3 under exchanged, and
 * server.received() fills the received tab. Lists page 20 at a time, and tabs that load again are
 * checked to start from page one.
 */
package com.calrenix.wawa.fragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calrenix.wawa.App;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.WaWaActivity;
import com.calrenix.wawa.activity.WebActivity;
import com.calrenix.wawa.web.HeaderWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My dolls (WaWaActivity → WawaFragment): the header and the locker, shipping, received and exchanged tabs. */
public class WawaFragmentTest extends AppTest {

    /** The user wins n dolls (the last a bear from room 1, the others rabbits from room 2), put in the given state. */
    private List<JSONObject> won(int n, int status) {
        // The last doll comes from room 1 and the others from room 2; the server's whole list is
        // returned so tests can match rows to dolls.
        for (int i = 0; i < n; i++) {
            server.caught(DEMO_UID, i == n - 1 ? "1" : "2").put("status", status);
        }
        return server.dolls(DEMO_UID);
    }

    /** From the user centre's function list to my dolls, on the given tab. */
    private void openDolls(String tab) {
        startSignedIn(DEMO_UID);
        device.tap("btn_me");
        // Waits for the function list's adapter before tapping row 0, then for the chosen tab's
        // first page.
        await(() -> device.shows("listView") && ((ListView) device.find("listView")).getAdapter() != null);
        device.item("listView", 0);
        assertTrue(device.top() instanceof WaWaActivity);
        device.tap(tab);
        await(() -> rows() >= 0);
    }

    private void await(BooleanSupplier condition) {
        assertTrue(device.waitFor(condition, 5000));
    }

    /** The rows of the shown list; -1 before its first page arrived. */
    private int rows() {
        // A null adapter means no page has arrived yet, which rows() reports as -1 so waits can
        // tell it from an empty list.
        RecyclerView.Adapter adapter = ((RecyclerView) device.find("recyclerView")).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private List<Integer> statuses() {
        // Statuses in the server's order, compared as text such as "[0, 3, 3]".
        return server.dolls(DEMO_UID).stream().map(d -> d.getIntValue("status")).collect(Collectors.toList());
    }

    private String openedUrl() {
        // Asserts a WebActivity is on top before reading its url.
        assertTrue(device.top() instanceof WebActivity);
        return device.top().getIntent().getStringExtra("url");
    }

    @Test
    public void theHeaderShowsTheUserAndTheLockerExchangesTheSelectedDollsForCoins() {
        won(3, 0);
        openDolls("btn_save");
        assertEquals(server.user(DEMO_UID).getString("user_nicename"), text("name"));
        assertEquals("共抓中3次", text("grab_count"));
        assertEquals(3, rows());
        int coins = server.coins(DEMO_UID);

        RecyclerView list = (RecyclerView) device.find("recyclerView");
        // Ticks the first two of three rows; exchanging them is quoted at 27 coins.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_check).performClick();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_check).performClick();
        device.tap("btn_change_coin");
        assertEquals("可兑换 27 金币", text("result_text"));
        device.tap("btn_confirm");

        // After the confirm, one row is left, the coins rise by 27 and two dolls are at status 3.
        await(() -> rows() == 1);
        assertEquals(coins + 27, server.coins(DEMO_UID));
        assertEquals("[0, 3, 3]", statuses().toString());
    }

    @Test
    public void applyingForShippingOpensThePostagePageAndTheLockerReloadsWhenItReturnsOk() {
        List<JSONObject> dolls = won(2, 0);
        openDolls("btn_save");
        device.tap("btn_selected_all");
        device.tap("btn_apply_send");
        // The ids list the second doll before the first, the same order as the rows.
        assertEquals("https://www.clawmachine.example/appapi/dolls/setpostage?uid=" + DEMO_UID + "&token=" + App.getInstance().getToken()
                + "&ids=" + dolls.get(1).getString("id") + "," + dolls.get(0).getString("id"), openedUrl());

        // the page ships the dolls and ends with the app's goback link
        dolls.forEach(d -> d.put("status", 1));
        // The WebView sits inside HeaderWebView; a goback link in the app's URL scheme closes the
        // page, and the locker reloads empty and shows no_data.
        WebView web = (WebView) ((HeaderWebView) device.top().findViewById(R.id.webView)).getView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, App.getInstance().getConfig().getAppUrlScheme() + "://goback");
        await(() -> device.top() instanceof WaWaActivity && rows() == 0);
        assertEquals(View.VISIBLE, device.find("no_data").getVisibility());
    }

    @Test
    public void aShippedDollOpensItsPostagePage() {
        List<JSONObject> dolls = won(2, 1);
        openDolls("btn_send");
        assertEquals(2, rows());
        // Row 1 is the server's first doll, so its postage page carries that id.
        device.item("recyclerView", 1);
        assertEquals("https://www.clawmachine.example/index.php?g=Appapi&m=Dolls&a=postage&uid=" + DEMO_UID
                + "&token=" + App.getInstance().getToken() + "&id=" + dolls.get(0).getString("id"), openedUrl());
    }

    @Test
    public void aReceivedDollOpensItsDetailPageAndCanBeDeleted() {
        List<JSONObject> dolls = won(3, 1);
        server.received(DEMO_UID);
        openDolls("btn_received");
        assertEquals(3, rows());
        // Row 2 of three is the server's first doll, whose detail page opens.
        device.item("recyclerView", 2);
        assertEquals("https://www.dollgame.example/index.php?g=Appapi&m=Dolls&a=detail&uid=" + DEMO_UID
                + "&token=" + App.getInstance().getToken() + "&id=" + dolls.get(0).getString("id"), openedUrl());
        device.back();

        RecyclerView list = (RecyclerView) device.find("recyclerView");
        // Deleting row 1 removes the server's second doll; the check compares by identity.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete).performClick();
        device.settle();
        device.tap("btn_confirm");
        await(() -> rows() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.dolls(DEMO_UID).size());
        assertTrue(server.dolls(DEMO_UID).stream().noneMatch(d -> d == dolls.get(1)));
    }

    @Test
    public void anExchangedDollCanBeDeleted() {
        List<JSONObject> dolls = won(2, 3);
        openDolls("btn_change");
        assertEquals(2, rows());
        // Two exchanged dolls give a total of 15 coins.
        assertEquals("已兑换金币：15", text("tip"));
        // device.tap hits the first row's delete button, which removes the server's second doll
        // and leaves only the first.
        device.tap("btn_delete");
        device.tap("btn_confirm");
        await(() -> rows() == 1);
        assertEquals(dolls.subList(0, 1), server.dolls(DEMO_UID));
    }

    @Test
    public void anEmptyPageEndsPagingAndTheSamePageIsAskedForAgain() {
        // Twenty-one dolls give a full first page and a second page of one; the third page is
        // empty and ends paging with a toast.
        won(21, 0);
        openDolls("btn_save");
        RecyclerView list = (RecyclerView) device.find("recyclerView");
        assertEquals(20, rows());
        list.scrollBy(0, 100000);
        await(() -> rows() == 21);

        list.scrollBy(0, 100000);
        await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(21, rows());

        // twenty more dolls make page 3 hold one: the next load asks for page 3 again, not page 4
        won(20, 0);
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        await(() -> rows() == 22);
    }

    @Test
    public void theLockerNeedsDollsAndASelection() {
        // With no dolls, both buttons do nothing: no toast and the screen stays.
        openDolls("btn_save");
        Activity dolls = device.top();
        device.tap("btn_change_coin");
        device.tap("btn_apply_send");
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(dolls, device.top());

        // Back in the user centre two dolls are won; row 0 opens the screen again and loads them.
        device.back();
        won(2, 0);
        device.item("listView", 0);
        await(() -> rows() == 2);
        device.tap("btn_change_coin");
        // Without a selection both buttons refuse with a toast, two in all, and nothing opens.
        assertEquals("请选择娃娃", ShadowToast.getTextOfLatestToast());
        device.tap("btn_apply_send");
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(device.top() instanceof WaWaActivity);

        device.tap("btn_selected_all");
        device.tap("btn_change_coin");
        // Cancelling the exchange dialog keeps both rows and leaves the statuses at 0.
        device.tap("btn_cancel");
        assertEquals(2, rows());
        assertEquals("[0, 0]", statuses().toString());
    }

    @Test
    public void aFailedPageIsAskedForAgainAndATabShownAgainStartsFromPageOne() {
        for (int status = 0; status < 4; status++) {
            // Forty-one dolls in each of the statuses 0 to 3 give every tab three pages of 20, 20
            // and 1.
            won(41, status);
        }
        openDolls("btn_save");
        for (String tab : new String[]{"btn_save", "btn_send", "btn_received", "btn_change"}) {
            device.tap(tab);
            await(() -> rows() == 20);
            RecyclerView list = (RecyclerView) device.find("recyclerView");
            device.settle();
            // a doll the server cannot read makes it fail the next page
            JSONObject doll = server.dolls(DEMO_UID).get(0);
            // A status the server cannot read makes it fail the next page; restoring it, then
            // scrolling up and down, asks for the same page again.
            doll.put("status", "x");
            int toasts = ShadowToast.shownToastCount();
            list.scrollBy(0, 100000);
            await(() -> ShadowToast.shownToastCount() > toasts);
            doll.put("status", 0);
            list.scrollBy(0, -300);
            list.scrollBy(0, 100000);
            await(() -> rows() == 40);
            list.scrollBy(0, 100000);
            await(() -> rows() == 41);

            // Leaving and returning to a tab: the locker must keep its 41 rows, while each other
            // tab loads again from page one with 20.
            device.tap("btn_save".equals(tab) ? "btn_change" : "btn_save");
            device.tap(tab);
            await(() -> rows() == ("btn_save".equals(tab) ? 41 : 20));
        }
    }
}
