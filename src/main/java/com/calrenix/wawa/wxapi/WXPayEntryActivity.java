package com.calrenix.wawa.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.calrenix.wawa.pay.wechat.WxChargeOrderTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to a payment request arrives here. It is posted on EventBus, where the waiting
 * WxChargeOrderTask, WxPayRequester or WxPayResultHandler takes it, and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WxChargeOrderTask.appId).handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(resp);
        finish();
    }
}
