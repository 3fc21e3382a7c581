/*
 * Turns a WeChat pay response received on EventBus into a success or failure call on its
 * PayCallback, then drops its references and unregisters. It never registers itself, so
 * onPayResponse runs only after something else registers it.
 */
package com.calrenix.wawa.pay.wechat;

import android.content.Context;

import com.calrenix.wawa.e.PayCallback;
import com.calrenix.wawa.utils.L;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WxPayResultHandler {

    public static String appId; //微信支付app_id
    private Context context;
    private PayCallback callback;

    /**
     * 微信支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResponse(BaseResp resp) {
        L.e("resp---微信支付回调---->" + resp.errCode);
        // With no callback set, the response is only logged before cleanup.
        if (callback != null) {
            if (resp.errCode == 0) {
                callback.onPaySuccess();
            } else {
                callback.onPayFailure();
            }
        }
        // Cleanup runs whatever the result, so one instance handles a single response.
        context = null;
        callback = null;
        EventBus.getDefault().unregister(this);
    }
}
