package com.calrenix.wawa.fragment;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.calrenix.wawa.App;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.activity.ChargeActivity;
import com.calrenix.wawa.activity.MainActivity;
import com.calrenix.wawa.activity.WebActivity;
import com.calrenix.wawa.bean.ChargeTypeBean;
import com.cherubini.inapppurchasetest.PurchaseRequest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Top-up on the charge tab: packages, pay types and each payment against the billing stand-ins. */
public class ChargeCupidFragmentTest extends AppTest {
    // the pay-type sheet's rows with every type on
    private static final int ALIPAY = 0, WECHAT = 1, GOOGLE = 2, BEEYOURS = 3, IPAY88 = 4;
    // the id of the server's last order (it numbers them from 10101 after a reset), the balance
    private int orders = 10100, coins;

    /** The charge tab (after the day's bonus) with the demo user's balance, the five packages and the tip. */
    private void openChargeTab() {
        startSignedIn(DEMO_UID);
        device.tap("btn_close");
        device.tap("btn_charge");
        coins = server.coins(DEMO_UID);
        assertTrue(device.waitFor(() -> String.valueOf(coins).equals(balance()), 5000));
        device.find("60金币");
        device.find("送500");
        device.find("首充送双倍金币");
    }

    private String balance() {
        return ((TextView) device.find("coin")).getText().toString();
    }

    /** Picks package n and pay type row; returns the order the server made for it (null if none). */
    private JSONObject pay(int pkg, int type) {
        device.item("recyclerView", pkg);
        device.item("listView", type);
        device.pass(1500);
        return server.order(String.valueOf(orders + 1));
    }

    /** Waits until the server has credited `coin` and the tab shows it, as PaySuccessEvent does. */
    private void assertPaid(JSONObject order, int coin) {
        orders++;
        coins += coin;
        assertTrue(device.waitFor(() -> String.valueOf(coins).equals(balance()), 5000));
        assertTrue(order.getBooleanValue("paid"));
        assertEquals(coins, server.coins(DEMO_UID));
        assertEquals(coins, App.getInstance().getUserBean().getCoin());
    }

    private void assertUnpaid(JSONObject order, int payType, String chargeId) {
        assertUnpaid(order, payType, chargeId, MainActivity.class);
    }

    private void assertUnpaid(JSONObject order, int payType, String chargeId, Class<?> screen) {
        orders++;
        assertEquals(payType, order.getIntValue("pay_type"));
        assertEquals(chargeId, order.getString("chargeid"));
        assertFalse(order.getBooleanValue("paid"));
        assertEquals(coins, server.coins(DEMO_UID));
        assertEquals(String.valueOf(coins), balance());
        assertTrue(screen.isInstance(device.top()));
        assertFalse("充值成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPaidAnswerRaisesTheBalanceOnEveryPayType() {
        openChargeTab();
        PayTask.payNextForTest(server::paid);
        assertPaid(pay(0, ALIPAY), 60);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        WXAPIFactory.payNextForTest(server::paid);
        assertPaid(pay(1, WECHAT), 330);
        PurchaseRequest.payNextForTest();
        assertPaid(pay(0, GOOGLE), 60);
        JSONObject order = pay(2, IPAY88);
        server.paid(order.getString("orderno"));
        device.back();
        assertPaid(order, 1100);
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void alipayAnswersCancelledAndTheBalanceStays() {
        openChargeTab();
        assertUnpaid(pay(1, ALIPAY), 1, "2");
    }

    @Test
    public void wechatAnswersCancelledThroughItsEntryScreen() {
        openChargeTab();
        assertUnpaid(pay(0, WECHAT), 2, "1");
        // the entry screen handed WeChat's answer on, so the task stopped waiting for one
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(BaseResp.class));
    }

    @Test
    public void googleAnswersCancelledAndNothingIsVerified() {
        openChargeTab();
        assertUnpaid(pay(2, GOOGLE), 4, "3");
    }

    @Test
    public void ipay88PageUnpaidLeavesTheBalance() {
        openChargeTab();
        JSONObject order = pay(0, IPAY88);
        assertTrue(device.top() instanceof WebActivity);
        assertTrue(device.top().getIntent().getStringExtra("url").endsWith(order.getString("orderno") + "&channel=ipay88"));
        device.back();
        device.pass(1500);
        assertUnpaid(order, 5, "1");
    }

    @Test
    public void beeyoursPageUnpaidLeavesTheBalance() {
        openChargeTab();
        JSONObject order = pay(3, BEEYOURS);
        assertTrue(device.top() instanceof WebActivity);
        assertTrue(device.top().getIntent().getStringExtra("url").endsWith(order.getString("orderno") + "&channel=beeyours"));
        device.back();
        device.pass(1500);
        assertUnpaid(order, 6, "4");
    }

    @Test
    public void theChecksBeforeAnOrder() {
        server.settings().getJSONObject("pay_enable").fluentPut("alipay_pay_enable", 2).fluentPut("wx_pay_enable", 0)
                .put("google_pay_enable", false);
        openChargeTab();
        // no package picked yet: a pay type does nothing
        EventBus.getDefault().post(new ChargeTypeBean(6, "Beeyours支付", 0));
        device.pass(1000);
        assertNull(server.order(String.valueOf(orders + 1)));
        // only the pay types switched on are offered (Alipay and WeChat only at exactly 1)
        device.item("recyclerView", 0);
        ListView types = (ListView) device.find("listView");
        assertEquals(2, types.getAdapter().getCount());
        assertEquals("Beeyours支付", ((ChargeTypeBean) types.getAdapter().getItem(0)).getText());
        assertEquals("iPay88", ((ChargeTypeBean) types.getAdapter().getItem(1)).getText());
        // the sheet cancelled: no order
        device.tap("btn_cancel");
        device.pass(1000);
        assertNull(server.order(String.valueOf(orders + 1)));
    }

    @Test
    public void theChargeScreenOfTheGamesClosesAfterAPayment() {
        openChargeTab();
        device.item("recyclerView", 0);
        device.tap("btn_cancel");
        // as a game's openCharge() does; the tab below keeps its picked package
        device.top().startActivity(new Intent(device.top(), ChargeActivity.class));
        assertTrue(device.waitFor(() -> device.top() instanceof ChargeActivity && String.valueOf(coins).equals(balance()), 5000));
        assertUnpaid(pay(1, GOOGLE), 4, "2", ChargeActivity.class);
        PurchaseRequest.payNextForTest();
        assertPaid(pay(1, GOOGLE), 330);
        assertTrue(device.top() instanceof MainActivity);
        // the tab took no pay type meant for the charge screen: no other order
        assertNull(server.order(String.valueOf(orders + 1)));
    }

    @Test
    public void aRefusedBalanceCheckAfterThePaymentPageShowsItsMessage() {
        openChargeTab();
        int stored = App.getInstance().getUserBean().getCoin();
        JSONObject order = pay(3, BEEYOURS);
        server.refuseNext("User.getBalance", 1001, "余额查询失败");
        device.back();
        device.pass(1500);
        assertEquals("余额查询失败", ShadowToast.getTextOfLatestToast());
        assertUnpaid(order, 6, "4");
        assertEquals(stored, App.getInstance().getUserBean().getCoin());
    }
}
