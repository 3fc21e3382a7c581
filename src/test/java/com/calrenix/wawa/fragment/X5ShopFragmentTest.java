package com.calrenix.wawa.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 2: the web shop on the X5 web view, its headers and its app-scheme links. */
public class X5ShopFragmentTest extends AppTest {
    private static final String HOME = "https://www.clawgame.example/wechat/shop/index?android=1";
    private X5ShopFragment shop;
    private WebView web;

    private ShadowWebView openShop() {
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        device.tap("btn_shop");
        for (Fragment f : ((MainActivity) device.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof X5ShopFragment) {
                shop = (X5ShopFragment) f;
            }
        }
        web = (WebView) shop.mWebView.getView();
        // from now on each page loads and finishes
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        shadowOf(web).pushEntryToHistory(HOME);
        return shadowOf(web);
    }

    private void link(String url) {
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        if (url.startsWith("http")) {
            shadowOf(web).pushEntryToHistory(url);
        }
        device.settle();
    }

    @Test
    public void theShopLoadsWithTheUsersHeaders() {
        ShadowWebView page = openShop();
        assertEquals(HOME, page.getLastLoadedUrl());
        Map<String, String> headers = page.getLastAdditionalHttpHeaders();
        assertEquals(DEMO_UID, headers.get("X-USER-UID"));
        assertEquals(server.user(DEMO_UID).getString("token"), headers.get("X-USER-TOKEN"));
        assertEquals("APP", headers.get("X-ENV"));
    }

    @Test
    public void linksOfThePage() {
        ShadowWebView page = openShop();
        // a page of the shop's own host, then one of another host
        link("https://www.clawgame.example/wechat/shop/item?id=1");
        assertEquals(DEMO_UID, page.getLastAdditionalHttpHeaders().get("X-USER-UID"));
        assertEquals(View.VISIBLE, device.find("btn_back").getVisibility());
        link("https://mes.jd.com/item/2");
        assertEquals("https://mes.jd.com/item/2", page.getLastLoadedUrl());
        assertNull(page.getLastAdditionalHttpHeaders().get("X-USER-UID"));
        assertTrue(page.getLastAdditionalHttpHeaders().containsKey("Accept-Language"));
        // that mall's right button leads back to the shop
        device.tap("btn_right");
        assertEquals(HOME, page.getLastLoadedUrl());

        // show_right_nav: the right button adds an address
        link("wawagame://show_right_nav");
        device.tap("btn_right");
        assertEquals("https://mall.example/wechat/address/add", page.getLastLoadedUrl());
        assertNull(page.getLastAdditionalHttpHeaders().get("X-USER-UID"));
        // any other link hides it again
        link("https://www.clawgame.example/wechat/shop/cart");
        assertEquals(View.INVISIBLE, shop.plugBtn.getVisibility());

        // goback_url: back leads to that page instead of the history
        link("wawagame://goback_url?url=https%3A%2F%2Fwww.clawgame.example%2Fwechat%2Forder");
        device.tap("btn_back");
        assertEquals("https://www.clawgame.example/wechat/order", page.getLastLoadedUrl());
        assertEquals(0, page.getGoBackInvocations());
        // goback: back through the history; unknown commands do nothing
        link("wawagame://goback");
        assertEquals(1, page.getGoBackInvocations());
        link("wawagame://unknown");
        assertTrue(device.top() instanceof MainActivity);
        assertFalse(device.top().isFinishing());
    }

    @Test
    public void theLoadingDialogGoesWhenThePageFinishesOrTheScreenCloses() {
        openShop();
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // a page that redirects starts twice and finishes once: no loading dialog
        client.onPageStarted(web, HOME, null);
        client.onPageStarted(web, HOME + "&p=2", null);
        client.onPageFinished(web, HOME + "&p=2");
        device.pass(1000);
        assertFalse(device.shows("加载中…"));
        // a slow page shows it, and it goes with the screen, as does a start still waiting
        client.onPageStarted(web, HOME, null);
        assertTrue(device.waitFor(() -> device.shows("加载中…"), 3000));
        client.onPageStarted(web, HOME + "&p=2", null);
        link("wawagame://goback");
        assertNull(device.top());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
