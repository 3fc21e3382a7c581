/*
 * Sends a WeChat pay request built from an order object that the caller already has, without
 * creating an order. The response comes back as a BaseResp on EventBus, handled on the main
 * thread. It shows a success or failure toast, notifies the callback, then unregisters the
 * requester. appId must be set before construction.
 */
package com.calrenix.wawa.pay.wechat;

import com.alibaba.fastjson.JSONObject;
import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.e.PayCallback;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 对微信发起支付请求
 */

public class WxPayRequester {


    private IWXAPI wxApi;
    private PayCallback callback;
    /**
     * Static and read by the constructor, so it must be assigned before any requester is created.
     */
    public static String appId; //微信支付app_id

    public WxPayRequester(PayCallback callback) {
        this.callback = callback;
        wxApi = WXAPIFactory.createWXAPI(App.getInstance(), appId);//微信api服务
        wxApi.registerApp(appId);
        // Stays registered until the first pay response arrives in onPayResponse.
        EventBus.getDefault().register(this);
    }

    /**
     * 发起微信支付请求
     * @param wx_order 订单
     */

    public void sendPayRequest(JSONObject wx_order) {
        PayReq req = new PayReq();
        req.appId = wx_order.getString("appid");
        req.partnerId = wx_order.getString("partnerid");
        req.prepayId = wx_order.getString("prepayid");
        req.packageValue = wx_order.getString("package");
        req.nonceStr = wx_order.getString("noncestr");
        req.timeStamp = wx_order.getString("timestamp");
        req.sign = wx_order.getString("sign");
        // A false result is only logged; neither the callback nor onPayResponse runs for this
        // failure.
        boolean res = wxApi.sendReq(req);
        if (!res) {
            L.e("微信支付失败");
        }
    }

    /**
     * 微信支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResponse(BaseResp resp) {
        L.e("resp---微信支付回调---->" + resp.errCode);
        // The toast is shown even when no callback was given; any errCode other than 0 counts as
        // failure.
        if (resp.errCode == 0) {
            ToastUtil.show(WordUtil.getString(R.string.post_fee_pay_success));
            if (callback != null) callback.onPaySuccess();
        } else {
            ToastUtil.show(WordUtil.getString(R.string.post_fee_pay_failed));
            if (callback != null) callback.onPayFailure();
        }
        // Dropping the callback and unregistering makes the requester handle one response only.
        callback = null;
        EventBus.getDefault().unregister(this);
    }
}
