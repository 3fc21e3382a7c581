/*
 * Tests the shipping form by starting ApplySendActivity for result with dolls won on the server,
 * filling it through device taps, and checking the server's coins, doll statuses and stored
 * address. One test pays postage with coins. One falls back to Alipay, then WeChat, when coins are
 * short, and checks the Alipay order signature. One walks the form's validation messages in order.
 */
package com.calrenix.wawa.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenix.wawa.App;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.WaWaBean;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native shipping form, started with its extra goodsList as an Android caller would start it. */
public class ApplySendActivityTest extends AppTest {

    /** Signs in, lets the user win n dolls and opens the form for them; returns the form. */
    private Activity openForm(String uid, int n) {
        startSignedIn(uid);
        ArrayList<WaWaBean> goods = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Even indices win toy 1 and odd ones toy 2, so two dolls give one of each.
            goods.add(JSON.parseObject(server.caught(uid, i % 2 == 0 ? "1" : "2").toJSONString(), WaWaBean.class));
        }
        // Started for result, so the test can read the result code the form sets when it finishes.
        device.top().startActivityForResult(new Intent(device.top(), ApplySendActivity.class).putParcelableArrayListExtra("goodsList", goods), 1);
        device.settle();
        assertTrue(device.top() instanceof ApplySendActivity);
        return device.top();
    }

    /** Fills the form, takes the address the picker offers first, and sends it. */
    private void fill(String receiver, String phone, String detail) {
        device.type("edit_receiver", receiver);
        device.type("edit_contact_info", phone);
        device.tap("btn_choose_city");
        // Confirms the picker without scrolling, taking the region it offers first.
        device.tap("确定");
        device.type("edit_address_detail", detail);
        device.tap("btn_pay");
    }

    private List<Integer> statuses(String uid) {
        List<Integer> list = new ArrayList<>();
        server.dolls(uid).forEach(d -> list.add(d.getIntValue("status")));
        return list;
    }

    @Test
    public void theFormShipsTheDollsToThePickedAddressPayingPostageWithCoins() {
        Activity form = openForm(DEMO_UID, 2);
        device.find("约25cm 毛绒熊");
        device.find("约20cm 长耳兔");
        int coins = server.coins(DEMO_UID);
        // Sets the region the city picker then offers; without this call the last test sees
        // 北京市北京市东城区 instead.
        App.getInstance().setRegion("广东省", "深圳市", "南山区");
        fill("张三", "13800000009", "科技园1号");
        assertEquals("广东省深圳市南山区", ((TextView) form.findViewById(R.id.address_info)).getText().toString());

        assertTrue(device.waitFor(form::isDestroyed, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Two dolls cost 20 coins of postage, and both statuses turn from 0 to 1.
        assertEquals(coins - 20, server.coins(DEMO_UID));
        assertEquals("[1, 1]", statuses(DEMO_UID).toString());
        // The stored address keeps the province and city but not the district, with the detail as
        // addr.
        JSONObject address = server.dolls(DEMO_UID).get(1).getJSONObject("address");
        assertEquals("{\"contacts\":\"张三\",\"mobile\":\"13800000009\",\"province\":\"广东省\",\"city\":\"深圳市\",\"addr\":\"科技园1号\"}",
                address.toJSONString());
    }

    @Test
    public void withTooFewCoinsThePostageIsPaidByAlipayOrWeChat() throws Exception {
        // User 10004 is a seeded user whose coins fall short of three dolls' postage.
        Activity form = openForm("10004", 3);
        fill("李四", "13800000010", "人民路2号");
        assertTrue(device.waitFor(() -> device.shows("金币不足，请先充值"), 5000));
        device.tap("confirm_btn");
        assertTrue(device.waitFor(() -> device.shows("支付宝支付"), 5000));
        // Alipay is chosen and fails here, yet its order string is still logged under the tag
        // wawa.
        device.item("listView", 0);  // 支付宝支付, 微信支付, 余额支付
        assertTrue(device.waitFor(() -> device.shows("邮费支付失败"), 5000));

        // the order string is signed SHA1withRSA with the private key the server handed out
        String order = ShadowLog.getLogsForTag("wawa").stream().map(l -> l.msg).filter(m -> m.startsWith("支付宝订单信息"))
                .findFirst().get().substring("支付宝订单信息----->".length());
        // Everything before &sign= is the signed content; the sign value sits in quotes up to
        // &sign_type and is URL-encoded Base64.
        String content = order.substring(0, order.indexOf("&sign="));
        String sign = URLDecoder.decode(order.substring(order.indexOf("&sign=\"") + 7, order.indexOf("\"&sign_type")), "UTF-8");
        Signature verify = Signature.getInstance("SHA1WithRSA");
        verify.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
                Base64.getDecoder().decode(server.config().getString("googleApkPublicKey")))));
        verify.update(content.getBytes("UTF-8"));
        assertTrue(verify.verify(Base64.getDecoder().decode(sign)));
        // Three dolls are charged 30.0 in total_fee.
        assertTrue(content.contains("&total_fee=\"30.0\""));

        device.tap("confirm_btn");
        assertTrue(device.waitFor(() -> device.shows("微信支付"), 5000));
        // Hands server::paid to the WeChat factory for the next payment, before item 1, WeChat, is
        // chosen.
        WXAPIFactory.payNextForTest(server::paid);
        device.item("listView", 1);
        assertTrue(device.waitFor(form::isDestroyed, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("邮费支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[1, 1, 1]", statuses("10004").toString());  // shipped once the payment reaches the server
    }

    @Test
    public void theFormNeedsReceiverPhoneAddressAndDetail() {
        Activity form = openForm(DEMO_UID, 2);
        String[] asks = {"请输入收货人", "请输入联系方式", "请选择所在地区"};
        Runnable[] answers = {() -> device.type("edit_receiver", "张三"), () -> device.type("edit_contact_info", "13800000009"),
                () -> {
                    device.tap("btn_choose_city");
                    device.tap("确定");
                }};
        // Each pass taps pay with one field still empty, checks the toast asking for it, then
        // fills it, so the checks run receiver, phone, region.
        for (int i = 0; i < asks.length; i++) {
            device.tap("btn_pay");
            assertEquals(asks[i], ShadowToast.getTextOfLatestToast());
            answers[i].run();
        }
        assertEquals("北京市北京市东城区", ((TextView) form.findViewById(R.id.address_info)).getText().toString());
        device.tap("btn_pay");
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        // With the detail still empty, the form stays open and no doll changes status.
        assertEquals(form, device.top());
        assertEquals("[0, 0]", statuses(DEMO_UID).toString());
    }
}
