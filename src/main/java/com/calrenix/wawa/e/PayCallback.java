/*
 * Callbacks that a payment flow uses to report that an order was created, and then that payment
 * succeeded or failed.
 */
package com.calrenix.wawa.e;

import com.alibaba.fastjson.JSONObject;

/**
 * 获取预支付订单的接口回调
 */
public interface PayCallback {
    void onPaySuccess();//支付成功
    void onOrderCreated(JSONObject orderBean);//获取订单成功
    void onPayFailure();//支付失败
}
