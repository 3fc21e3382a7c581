/*
 * Creates a WeChat charge order on the server and hands the returned payment parameters to the
 * WeChat app. The payment result comes back as a BaseResp event on EventBus, is handled on the
 * main thread and reported to the PayCallback. The static appId must be set before construction,
 * because the constructor builds and registers the WeChat API with it.
 */
package com.calrenix.wawa.pay.wechat;

import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.calrenix.wawa.App;
import com.calrenix.wawa.bean.ChargeBean;
import com.calrenix.wawa.e.PayCallback;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 对微信充值(创建充值订单)
 */

public class WxChargeOrderTask {

    /**
     * Static and read in the constructor, so it must be assigned before any instance is created.
     */
    public static String appId; //微信支付app_id
    private Context context;
    private ChargeBean chargeBean;
    private PayCallback callback;
    private IWXAPI wxApi;

    public WxChargeOrderTask(Context context, ChargeBean chargeBean, PayCallback callback) {
        this.context = context;
        this.chargeBean = chargeBean;
        this.callback = callback;
        wxApi = WXAPIFactory.createWXAPI(App.getInstance(), appId);//微信api服务
        wxApi.registerApp(appId);
        // The task stays registered until onPayResponse runs, where it unregisters itself.
        EventBus.getDefault().register(this);
    }

    /**
     * 创建充值订单
     */
    public void createWxChargeOrder() {
        HttpUtil.createChargeOrder(chargeBean.getId(), 2, new HttpCallback() {
            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(context);
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Any positive code shows the server message and stops; the callback is not
                // notified.
                if (code > 0) {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject order = com.alibaba.fastjson.JSON.parseObject(info[0]);      //订单
                if (callback != null) {
                    callback.onOrderCreated(order);
                }
                // Each field of the server's wx_order is copied one for one into the request; a
                // missing key leaves that field null.
                JSONObject wx_order = order.getJSONObject("wx_order");
                PayReq req = new PayReq();
                req.appId = wx_order.getString("appid");
                req.partnerId = wx_order.getString("partnerid");
                req.prepayId = wx_order.getString("prepayid");
                req.packageValue = wx_order.getString("package");
                req.nonceStr = wx_order.getString("noncestr");
                req.timeStamp = wx_order.getString("timestamp");
                req.sign = wx_order.getString("sign");
                // A false result only shows a toast, so the callback never hears of this failure.
                boolean res = wxApi.sendReq(req);
                if (!res) {
                    ToastUtil.show("充值失败");
                }
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    /**
     * 微信支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResponse(BaseResp resp) {
        L.e("resp---微信支付回调---->" + resp.errCode);
        if (callback != null) {
            // errCode 0 is success; any other value, such as a cancel, is a failure.
            if (resp.errCode == 0) {
                callback.onPaySuccess();
            } else {
                callback.onPayFailure();
            }
        }
        // After the first response the references are dropped and the task unregisters, so later
        // responses are ignored.
        context = null;
        callback = null;
        EventBus.getDefault().unregister(this);
    }
}
