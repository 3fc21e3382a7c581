package com.calrenix.wawa.fragment;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.MainActivity;
import com.calrenix.wawa.activity.ShopActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop of the user centre (ShopActivity): headers, the address button and the city bridge. */
public class ShopFragmentTest extends AppTest {

    @Test
    public void theShopOpensFromTheUserCentreAndAnswersTheCityPicker() {
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        device.tap("btn_me");
        device.item("listView", 4);
        assertTrue(device.top() instanceof ShopActivity);
        ViewGroup root = device.top().findViewById(R.id.root);
        WebView web = (WebView) root.getChildAt(root.getChildCount() - 1);
        ShadowWebView page = shadowOf(web);
        assertEquals("https://www.clawgame.example/wechat/shop/index?android=1", page.getLastLoadedUrl());
        assertEquals(DEMO_UID, page.getLastAdditionalHttpHeaders().get("X-USER-UID"));

        // a link to another host goes without the user's headers
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "https://mall.example/wechat/item"));
        assertNull(page.getLastAdditionalHttpHeaders().get("X-USER-UID"));
        // show_right_nav, then the button adds an address on the shop's host
        page.getWebViewClient().shouldOverrideUrlLoading(web, "wawagame://show_right_nav");
        device.tap("btn_plug");
        assertEquals("https://www.clawgame.example/wechat/address/add", page.getLastLoadedUrl());
        assertEquals(DEMO_UID, page.getLastAdditionalHttpHeaders().get("X-USER-UID"));

        // the page's android.chooseCity(): first the default city, then a picked one
        ShopFragment bridge = (ShopFragment) page.getJavascriptInterface("android");
        bridge.chooseCity();
        device.tap("确定");
        assertEquals("javascript:androidChooseCity('北京市北京市东城区')", page.getLastLoadedUrl());
        bridge.chooseCity();
        device.item("province_list", 2);
        device.item("city_list", 1);
        device.tap("确定");
        assertEquals("javascript:androidChooseCity('广东省深圳市福田区')", page.getLastLoadedUrl());

        // goback closes the shop
        page.getWebViewClient().shouldOverrideUrlLoading(web, "wawagame://goback");
        device.settle();
        assertTrue(device.top() instanceof MainActivity);
    }
}
