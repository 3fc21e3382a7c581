/*
 * Tests the in-app web pages through Robolectric's shadow of the platform WebView that
 * HeaderWebView wraps. link() hands a URL to the page's WebViewClient as a tapped link, asserts it
 * was handled, then settles. The tests cover which headers a page sends for each host and scheme,
 * app-command links and back handling, the postage page from the locker and its goback reload, a
 * payment page that closes on back, the keyboard resize setting, and the profile page's file
 * chooser.
 */
package com.calrenix.wawa.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.R;
import com.calrenix.wawa.web.HeaderWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages: WebActivity, X5WebActivity and WebChooseImgActivity. */
public class WebActivityTest extends AppTest {

    private WebView web() {
        // getView() gives the platform WebView inside the HeaderWebView, which is the view the
        // shadow works on.
        return (WebView) ((HeaderWebView) device.top().findViewById(R.id.webView)).getView();
    }

    private void link(String url) {
        // True means the page handled the link itself and loaded it with its own headers.
        assertTrue(shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), url));
        device.settle();
    }

    @Test
    public void theStartupPageSendsTheHeadersToTheOwnSiteOnly() {
        // With a startup URL in the config, a signed-in start opens it in X5WebActivity above the
        // main screen.
        server.config().getJSONObject("page_options").put("page_url_home_startup", "https://www.clawgame.example/wechat/start");
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof X5WebActivity, 5000));
        ShadowWebView page = shadowOf(web());
        assertEquals("https://www.clawgame.example/wechat/start", page.getLastLoadedUrl());
        assertEquals(server.user(DEMO_UID).getString("token"), page.getLastAdditionalHttpHeaders().get("X-USER-TOKEN"));

        // Headers follow the host and scheme. Another host gets no token but still gets
        // Accept-Language, plain http gets no uid, and an upper-case https host still gets the
        // uid.
        link("https://www.game.example/wechat/mission/index");
        assertEquals("https://www.game.example/wechat/mission/index", page.getLastLoadedUrl());
        assertNull(page.getLastAdditionalHttpHeaders().get("X-USER-TOKEN"));
        assertTrue(page.getLastAdditionalHttpHeaders().containsKey("Accept-Language"));
        link("http://www.clawgame.example/wechat/start");
        assertNull(page.getLastAdditionalHttpHeaders().get("X-USER-UID"));
        link("https://WWW.CLAWGAME.EXAMPLE/wechat/user/message");
        assertEquals(DEMO_UID, page.getLastAdditionalHttpHeaders().get("X-USER-UID"));

        // app commands other than goback stay on the page; back goes through its history first
        link("wawagame://show_right_nav");
        page.setCanGoBack(true);
        device.back();
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(device.top() instanceof X5WebActivity);
        page.setCanGoBack(false);
        device.back();
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void thePostagePageAnswersAndTheDepositListReloads() {
        // One doll caught in room 1 gives the locker one row. Another caught before goback makes
        // the reload show two.
        server.caught(DEMO_UID, "1");
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        device.tap("btn_me");
        device.item("listView", 0);
        assertTrue(device.waitFor(() -> device.top() instanceof WaWaActivity && count() == 1, 5000));
        device.tap("btn_selected_all");
        device.tap("btn_apply_send");
        assertTrue(device.top() instanceof WebActivity);
        String id = server.dolls(DEMO_UID).get(0).getString("id");
        // The postage URL ends with the selected doll ids, here the single doll's id.
        assertTrue(shadowOf(web()).getLastLoadedUrl().endsWith("&ids=" + id));
        // SORT_INPUT_FIX: the content is sized to the window above the keyboard
        assertNotEquals(ViewGroup.LayoutParams.MATCH_PARENT,
                ((ViewGroup) device.top().findViewById(android.R.id.content)).getChildAt(0).getLayoutParams().height);

        server.caught(DEMO_UID, "1");
        link("wawagame://goback");
        assertTrue(device.waitFor(() -> device.top() instanceof WaWaActivity && count() == 2, 5000));
    }

    private int count() {
        return ((RecyclerView) device.find("recyclerView")).getAdapter().getItemCount();
    }

    @Test
    public void aPaymentPageClosesOnBackWhateverItsHistory() {
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        // canGoBack false makes back close the page even when its history could go back.
        Intent intent = new Intent(device.top(), WebActivity.class).putExtra("url", "https://pay.example/order").putExtra("canGoBack", false);
        device.top().startActivity(intent);
        device.settle();
        shadowOf(web()).setCanGoBack(true);
        device.back();
        assertTrue(device.top() instanceof MainActivity);
        // without SORT_INPUT_FIX the content keeps its own size
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((ViewGroup) device.top().findViewById(android.R.id.content)).getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void theProfilePagePicksAnImage() {
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        device.tap("btn_me");
        device.item("listView", 3);
        device.tap("profile_layout");
        Activity page = device.top();
        assertTrue(page instanceof WebChooseImgActivity);
        assertEquals("https://www.clawgame.example/Appapi/user/edit", shadowOf(web()).getLastLoadedUrl());
        assertEquals(DEMO_UID, shadowOf(web()).getLastAdditionalHttpHeaders().get("X-USER-UID"));

        List<Uri[]> answers = new ArrayList<>();
        Intent picker = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Each chooser call returns true. A picked image arrives as a one-element array and a
        // cancel as null, and the list keeps the answers in order.
        assertTrue(shadowOf(web()).getWebChromeClient().onShowFileChooser(web(), answers::add, null));
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(shadowOf(web()).getWebChromeClient().onShowFileChooser(web(), answers::add, null));
        shadowOf(page).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Uri[]{image}, answers.get(0));
        assertNull(answers.get(1));
    }
}
