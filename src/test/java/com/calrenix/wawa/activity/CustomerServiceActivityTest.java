/*
 * Signs in, opens the second item of the user tab's list, and checks the customer service screen
 * against the service numbers set in the server config. It then tries both contact buttons: the
 * chat button without and with the chat app installed, and the phone button with the call
 * permission denied and then granted.
 */
package com.calrenix.wawa.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.calrenix.wawa.App;
import com.calrenix.wawa.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer service, opened from the user centre: the config's QQ and phone, QQ chat or the dialer. */
public class CustomerServiceActivityTest extends AppTest {

    @Test
    public void customerServiceShowsTheNumbersAndOpensQqOrTheDialer() {
        server.config().fluentPut("service_qq", "123456789").put("service_mobile", "4008123123");
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        device.tap("btn_me");
        // Index 1 of the user tab's list opens this screen.
        device.item("listView", 1);
        assertTrue(device.waitFor(() -> "123456789".equals(((TextView) device.find("qq")).getText().toString()), 5000));
        assertEquals("4008123123", ((TextView) device.find("phone")).getText().toString());

        device.tap("btn_qq");
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        device.allowPermissions(false);
        device.tap("btn_phone");
        assertEquals("拨打电话权限被拒绝", ShadowToast.getTextOfLatestToast());
        // With the permission denied, nothing is started outside the app.
        assertEquals(0, device.outside().size());

        device.allowPermissions(true);
        device.tap("btn_phone");
        // The dial intent is the first one to leave the app, so the chat intent later is at index
        // 1.
        Intent dial = device.outside().get(0);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008123123", dial.getDataString());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package under the chat app's name makes the button start its chat URI,
        // built from the configured number.
        shadowOf(App.getInstance().getPackageManager()).installPackage(qq);
        device.tap("btn_qq");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", device.outside().get(1).getDataString());
    }
}
