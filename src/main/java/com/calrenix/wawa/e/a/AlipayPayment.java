/*
 * Pays for a charge item with Alipay, using an order string that the server signs rather than the
 * device. createOrder() asks the server for an order and reports it through onOrderCreated. It
 * then stores alipay_order.signedstring and calls startPayment(). startPayment() runs the blocking
 * SDK call on an RxJava io thread and maps resultStatus to onPaySuccess or onPayFailure on the
 * Android main thread.
 */
package com.calrenix.wawa.e.a;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.calrenix.wawa.bean.ChargeBean;
import com.calrenix.wawa.e.PayCallback;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

/**
 * 支付宝 APP支付
 */

public class AlipayPayment {
    private Activity activity;
    private ChargeBean chargeBean;
    private PayCallback callback;
    /**
     * Set in createOrder's success handler and read by startPayment on a background thread. It
     * only holds a value after an order has been created.
     */
    private String signedOrder;

    public AlipayPayment(Activity activity, ChargeBean chargeBean, PayCallback callback) {
        this.activity = activity;
        this.chargeBean = chargeBean;
        this.callback = callback;
    }

    /**
     * 创建订单 (服务器端签名)
     */
    public void createOrder() {
        HttpUtil.createChargeOrder(chargeBean.getId(), 1, new HttpCallback() {
            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(activity);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A positive code means the server refused the request. Only the message is shown,
                // and neither the callbacks nor the payment run.
                if (code > 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // The first info entry carries the order as a JSON string.
                JSONObject orderBean = com.alibaba.fastjson.JSON.parseObject(info[0]);
                // onOrderCreated fires before payment starts, so listeners see the order even if
                // the payment later fails.
                if (callback != null) {
                    callback.onOrderCreated(orderBean);
                }
                JSONObject alipayOrderInfo = orderBean.getJSONObject("alipay_order");
                signedOrder = alipayOrderInfo.getString("signedstring");
                startPayment();
            }
        });
    }

    /**
     * 开始支付
     */
    private void startPayment() {
        Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, String>> emitter) {
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(signedOrder, true);
                L.e("\u652f\u4ed8\u5b9d\u8fd4\u56de\u7ed3\u679c----->" + result);
                emitter.onNext(result);
                emitter.onComplete();
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> resultMap) {
                        // Only a resultStatus of 9000 counts as success; every other value goes to
                        // onPayFailure.
                        if ("9000".equals(resultMap.get("resultStatus"))) {
                            if (callback != null) {
                                callback.onPaySuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onPayFailure();
                            }
                        }
                        // Releases the Activity reference after the single result has been
                        // handled.
                        activity = null;
                    }
                });
    }
}
