/*
 * Shows the user's coin balance and a grid of charge packages, and starts a payment through the
 * channel the user picks. A balance request returns JSON that fills the coin text, the package
 * list, the optional tip texts and the per-channel enable flags on the adapter. A ChargeTypeBean
 * event, received over EventBus, then sends the selected package to the matching channel. Web-page
 * channels come back through onActivityResult and native channels through payCallback, and both
 * end by fetching the balance again with coinCallback. When the balance has grown, a
 * PaySuccessEvent carries the new value back to the coin display.
 */
package com.calrenix.wawa.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calrenix.wawa.App;
import com.calrenix.wawa.AppConfig;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.WebActivity;
import com.calrenix.wawa.adapter.ChargeAdapter;
import com.calrenix.wawa.event.PaySuccessEvent;
import com.calrenix.wawa.bean.ChargeBean;
import com.calrenix.wawa.bean.ChargeTypeBean;
import com.calrenix.wawa.e.PayCallback;
import com.calrenix.wawa.e.a.AlipayPayment;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.pay.google.GoogleChargePayTask;
import com.calrenix.wawa.pay.wechat.WxChargeOrderTask;
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.ToastUtil;
import com.tendcloud.tenddata.Order;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargeCupidFragment extends BaseFragment {
    /**
     * Last balance shown; coinCallback compares the refreshed balance against it to decide whether
     * a payment raised the coin count.
     */
    private int coin;
    private TextView coinView;
    private RecyclerView recyclerView;
    private ChargeAdapter adapter;
    /**
     * Page the screen was opened from, read from the "from" argument; value 1 means it runs as a
     * standalone screen that finishes after a payment check.
     */
    private int from;

    @BindView(R.id.vip_tip)
    TextView vipTipView;
    @BindView(R.id.first_tips)
    TextView firstTipsView;

    /**
     * Analytics order recorded when an order is created, and reused when that payment succeeds; it
     * stays null while analytics is off.
     */
    private Order order;

    /**
     * Only built for channel 4; when set, every activity result is forwarded to it.
     */
    private GoogleChargePayTask thirdPartyPayHelper;
    /**
     * Tags the web payment page launch, so that onActivityResult knows to refresh the balance when
     * that page closes.
     */
    private final int requestCode = 6011;

    private void refreshBalance() {
        HttpUtil.getBalance(balanceCallback);
    }

    private HttpCallback balanceCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                showCharges(info[0]);
            } else {
                ToastUtil.show(msg);
            }
        }
    };

    /**
     * Same handling as balanceCallback, but with a loading dialog; used for the first load when
     * the screen is opened with from equal to 1.
     */
    private HttpCallback balanceCallbackWithDialog = new HttpCallback() {
        @Override
        public boolean showLoadingDialog() {
            return true;
        }

        @Override
        public Dialog createLoadingDialog() {
            return DialogUitl.loadingDialog(context);
        }

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                showCharges(info[0]);
            } else {
                ToastUtil.show(msg);
            }
        }
    };

    /**
     * Expects info[0] to be a JSON object with "coin" and a "rules" array of ChargeBean. The
     * adapter is created on the first call and only gets a new list afterwards.
     */
    private void showCharges(String data) {
        com.alibaba.fastjson.JSONObject root = com.alibaba.fastjson.JSON.parseObject(data);
        coin = root.getIntValue("coin");
        coinView.setText(String.valueOf(coin));

        List<ChargeBean> charges = com.alibaba.fastjson.JSON.parseArray(root.getString("rules"), ChargeBean.class);

        if (adapter == null) {
            adapter = new ChargeAdapter(context, charges);

            recyclerView.setAdapter(adapter);
        } else {
            adapter.setCharges(charges);
        }

        com.alibaba.fastjson.JSONObject appOptions = root.getJSONObject("app_options");

        // Both tips are hidden first, so a tip missing or empty in this reply does not keep text
        // left from an earlier reply.
        vipTipView.setVisibility(View.INVISIBLE);
        firstTipsView.setVisibility(View.INVISIBLE);

        if (appOptions != null) {

            String vipTipText = appOptions.getString("charge_vip_tip_text");
            if (vipTipText != null && !vipTipText.isEmpty()) {
                vipTipView.setText(vipTipText);
                vipTipView.setVisibility(View.VISIBLE);
            }
            String firstTipText = appOptions.getString("charge_tip_text");
            if (firstTipText != null && !firstTipText.isEmpty()) {
                firstTipsView.setText(firstTipText);
                firstTipsView.setVisibility(View.VISIBLE);
            }
        }

        adapter.fragmentManager = getActivity().getSupportFragmentManager();
        // The Alipay and WeChat flags arrive as integers and count as enabled only when equal to
        // 1; the other three flags are read as booleans.
        adapter.aliPayEnabled = root.getIntValue("alipay_pay_enable") == 1;
        adapter.wxPayEnabled = root.getIntValue("wx_pay_enable") == 1;
        adapter.googlePayEnabled = root.getBooleanValue("google_pay_enable");
        adapter.beeyoursPayEnabled = root.getBooleanValue("beeyours_pay_enable");
        adapter.iPay88PayEnabled = root.getBooleanValue("ipay88_pay_enable");
        adapter.fromPage = from;
        // Stored in a static field, so the app id from the latest reply applies to every WeChat
        // order made afterwards.
        WxChargeOrderTask.appId = root.getString("wx_appid");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charge_cupid;
    }

    @Override
    protected void initViews() {
        coinView = rootView.findViewById(R.id.coin);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Three packages per row, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(context, 3, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // Registered here and unregistered in onDestroy, so the channel and payment events reach
        // this fragment for as long as its views exist.
        EventBus.getDefault().register(this);

        // getArguments() must be non-null; a missing "from" key reads as 0.
        from = getArguments().getInt("from");
        // Only the standalone mode loads the balance right away. In any other mode, the balance
        // loads when onHiddenChanged reports the fragment shown.
        if (from == 1) {
            View backView = rootView.findViewById(R.id.btn_back);
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            HttpUtil.getBalance(balanceCallbackWithDialog);
        }
    }

    private void payAlipay() {
        AlipayPayment payment = new AlipayPayment(getActivity(), adapter.selectedCharge, payCallback);
        payment.createOrder();
    }

    private void payWechat() {
        WxChargeOrderTask task = new WxChargeOrderTask(context, adapter.selectedCharge, payCallback);
        task.createWxChargeOrder();
    }

    private void initPayHelper() {
        thirdPartyPayHelper = new GoogleChargePayTask(context, adapter.selectedCharge, payCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thirdPartyPayHelper != null) {
            thirdPartyPayHelper.handleActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == this.requestCode) {
            HttpUtil.getBalance(coinCallback);
        }
    }

    /**
     * Channel of the last dispatched payment; onPaySuccess uses it to name the channel in
     * analytics.
     */
    private int chargeTypeId;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChargeTypeEvent(ChargeTypeBean event) {
        // The event is ignored unless a package is selected and the event's source page matches
        // this fragment's own. This keeps two instances opened from different pages from both
        // acting on one event.
        if (adapter != null && adapter.selectedCharge != null && event.getFrom() == from) {
            chargeTypeId = event.getId();
            // dispatch by pay channel id
            switch (chargeTypeId) {
                case 1:
                    payAlipay();
                    break;
                case 2:
                    payWechat();
                    break;
                // Channel 4 only builds the helper here; its outcome arrives through
                // onActivityResult. Ids without a case do nothing.
                case 4:
                    initPayHelper();
                    break;
                case 5:
                    payIpay88();
                    break;
                case 6:
                    payBeeyours();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending balance and order requests are cancelled by tag, so their callbacks do not touch
        // this fragment after it is destroyed.
        HttpUtil.cancel("getBalance");
        HttpUtil.cancel("getAliOrder");
        HttpUtil.cancel("getWxOrder");
        adapter = null;
        recyclerView = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshBalance();
        }
    }

    private void payBeeyours() {
        // Channel 6 order request. A positive code shows the server message; any other code is
        // treated as a created order.
        HttpUtil.createChargeOrder(adapter.selectedCharge.getId(), 6, new HttpCallback() {
            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(context);
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code > 0) {
                    ToastUtil.show(msg);
                } else {
                    com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(info[0]);
                    if (payCallback != null) {
                        payCallback.onOrderCreated(data);
                    }
                    // The payment page opens in WebActivity with back navigation off, and under
                    // requestCode, so closing it triggers a balance refresh instead of a success
                    // callback.
                    com.alibaba.fastjson.JSONObject beeyours_order = data.getJSONObject("beeyours_order");
                    String url = beeyours_order.getString("payment_url");
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("SORT_INPUT_FIX", true);
                    intent.putExtra("canGoBack", false);
                    ChargeCupidFragment.this.startActivityForResult(intent, requestCode);
                }
            }
        });
    }

    private void payIpay88() {
        // Same flow as payBeeyours, but with channel 5 and the payment URL read from
        // "ipay88_order".
        HttpUtil.createChargeOrder(adapter.selectedCharge.getId(), 5, new HttpCallback() {
            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(context);
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code > 0) {
                    ToastUtil.show(msg);
                } else {
                    com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(info[0]);
                    if (payCallback != null) {
                        payCallback.onOrderCreated(data);
                    }
                    com.alibaba.fastjson.JSONObject ipay88_order = data.getJSONObject("ipay88_order");
                    String url = ipay88_order.getString("payment_url");
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("SORT_INPUT_FIX", true);
                    intent.putExtra("canGoBack", false);
                    ChargeCupidFragment.this.startActivityForResult(intent, requestCode);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent paySuccessEvent) {
        // Also receives events posted by coinCallback, so the shown balance and the cached coin
        // follow the refreshed value.
        coin = paySuccessEvent.getCoin();
        coinView.setText(String.valueOf(coin));
    }

    /**
     * Only a reply with code 0 updates the stored user balance. Any other code shows its message.
     */
    private HttpCallback coinCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(info[0]);
                int balance = data.getIntValue("coin");
                App.getInstance().getUserBean().setCoin(balance);
                // The event is posted only when the balance rose: with coin 100, a refreshed 160
                // posts it, while 100 posts nothing.
                if (balance > coin) {
                    EventBus.getDefault().post(new PaySuccessEvent(balance));
                }
            } else {
                ToastUtil.show(msg);
            }
            // In standalone mode the screen closes after every check, whatever the result code.
            if (from == 1) {
                getActivity().finish();
            }
        }
    };

    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onOrderCreated(com.alibaba.fastjson.JSONObject data) {
            if (AppConfig.enableAnalytics) {
                String out_trade_no = data.getString("orderno");
                float money = data.getFloat("money");
                // The amount is multiplied by 100 and truncated to an int, so money 12.5 becomes
                // 1250.
                order = Order.createOrder(out_trade_no, (int) (money * 100f), "CNY");
                TCAgent.onPlaceOrder(App.getInstance().getUid(), order);
            }
        }

        @Override
        public void onPayFailure() {

        }

        @Override
        public void onPaySuccess() {
            ToastUtil.show(getString(R.string.charge_success));
            if (AppConfig.enableAnalytics && order != null) {
                TCAgent.onOrderPaySucc(App.getInstance().getUid(), ChargeTypeBean.PAY_TYPE_NAME.get(chargeTypeId), order);
            }
            // The balance is fetched again instead of being trusted from the client, and
            // coinCallback then updates the stored user and the display.
            HttpUtil.getBalance(coinCallback);
        }
    };
}
