/*
 * Runs a Google Play charge from billing setup to server verification, reporting to a PayCallback.
 * The constructor starts billing setup, and a successful setup creates the server order, which
 * stores orderId and productId and launches the purchase flow under request code 3001. A purchase
 * that succeeds, or one refused with response code 7, is consumed. Consumption sends the Base64
 * receipt and signature with orderId to the server. The context must be an Activity, and the host
 * Activity must forward its onActivityResult to handleActivityResult.
 */
package com.calrenix.wawa.pay.google;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.cherubini.inapppurchasetest.PurchaseCallback;
import com.cherubini.inapppurchasetest.billing.BillingResult;
import com.cherubini.inapppurchasetest.billing.Inventory;
import com.cherubini.inapppurchasetest.billing.Purchase;
import com.cherubini.inapppurchasetest.PurchaseRequest;
import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.ChargeBean;
import com.calrenix.wawa.e.PayCallback;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;

import java.io.UnsupportedEncodingException;

/**
 * 谷歌支付功能
 */

public class GoogleChargePayTask implements PurchaseCallback, PurchaseRequest.OnConsumeFinishedListener, PurchaseRequest.OnPurchaseFinishedListener, PurchaseRequest.OnSetupFinishedListener, PurchaseRequest.OnQueryInventoryFinishedListener{

    private Context context;
    private ChargeBean chargeBean;
    private PayCallback callback;
    private PurchaseRequest billingHelper;          //谷歌充值库
    /**
     * Replaced in the constructor by the key from the app config before the billing helper is
     * built with it.
     */
    private String publicKey = "";
    /**
     * Stays 0 until the server order arrives, and is sent back with the receipt in
     * onConsumeFinished.
     */
    private int orderId;                            //充值订单id
    /**
     * Also used by onQueryInventoryFinished to find an already owned purchase of the same product.
     */
    private String productId;


    /**
     * Setup starts here, so the order is created automatically once setup succeeds; callers do not
     * call createChargeOrder themselves.
     */
    public GoogleChargePayTask(Context context, ChargeBean chargeBean, PayCallback callback) {
        this.context = context;
        this.chargeBean = chargeBean;
        this.callback = callback;
        publicKey = App.getInstance().getConfig().getGoogleApkPublicKey();
        billingHelper = new PurchaseRequest(context, publicKey);         //初始化谷歌充值库
        billingHelper.enableDebugLogging(true, GoogleChargePayTask.class.getSimpleName());
        billingHelper.startSetup(this);
    }

    /**
     * 创建充值订单
     */
    public void createChargeOrder() {
        // The WeChat task passes 2 as the second argument; this task passes 4.
        HttpUtil.createChargeOrder(chargeBean.getId(), 4, new HttpCallback() {
            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(context);
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Any positive code stops here with the server message shown; the callback is not
                // told and no purchase is launched.
                if (code > 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // The order arrives as a JSON string in the first element of info.
                JSONObject order = com.alibaba.fastjson.JSON.parseObject(info[0]);      //订单
                if (callback != null) {
                    callback.onOrderCreated(order);
                }
                // getIntValue gives 0 if the order has no id, and that 0 would then be sent with
                // the receipt.
                orderId = order.getIntValue("id");
                productId = order.getString("google_product_id");
                launchPurchaseFlow(productId);       //执行支付
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    /**
     * 开启谷歌支付流程
     */
    private void launchPurchaseFlow(String productId) {
        try {
            // The cast fails if the context is not an Activity; that exception is caught below and
            // shown as a failed charge. Code 3001 matches the one used in startPendingIntent.
            billingHelper.launchPurchaseFlow((Activity) context, productId, 3001,this,this);
        } catch (Exception e) {
            Log.e(GoogleChargePayTask.class.getSimpleName(), "Some exception on launchPurchaseFlow: " + e.getMessage());
            e.printStackTrace();
            ToastUtil.show("充值失败");
        }
    }

    /**
     * 处理onActivityResult
     */

    public void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results of requests started with code 3001 reach the billing helper only through this
        // call.
        billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理google后台发过来的pendingIntent
     */
    private void handlePendingIntent(PurchaseRequest billing, PendingIntent pendingIntent) {
        startPendingIntent(pendingIntent);
    }

    /**
     * 开始开启pendingIntent
     */
    private void startPendingIntent(PendingIntent pendingIntent) {
        // Starts the Google-supplied intent under the same request code 3001, with an empty
        // fill-in intent and no flags.
        try {
            ((Activity) context).startIntentSenderForResult(pendingIntent.getIntentSender(), 3001,
                    new Intent(),
                    Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
        } catch (IntentSender.SendIntentException e) {
            Log.e(GoogleChargePayTask.class.getSimpleName(),
                    "Some exception on startIntentSenderForResult. Subscribing in-app purchase with pending intent:" +
                            e.getMessage());
            e.printStackTrace();
            ToastUtil.show("充值失败");
        }
    }

    /**
     * 谷歌充值库初始化完成
     */
    @Override
    public void onSetupFinished(BillingResult result) {
        // On a setup failure only a toast is shown: no order is created and the callback is not
        // notified.
        if (result.isFailure()) {
            Log.e(GoogleChargePayTask.class.getSimpleName(), "Some error on Billing setup/connection: " + result.getMessage());
            ToastUtil.show("充值失败");
        } else {
            createChargeOrder();
        }
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        Log.d(GoogleChargePayTask.class.getSimpleName(), "Query inventory finished.");
        // A failed query is only logged, so an owned item stays unconsumed.
        if (result.isFailure()) {
            Log.e(GoogleChargePayTask.class.getSimpleName(), "Failed to query inventory: " + result);
        } else {
            Log.d(GoogleChargePayTask.class.getSimpleName(), "Query inventory was successful.");
            // Only a purchase of the current productId is consumed; if none is found nothing
            // further happens.
            Purchase gasPurchase = inventory.getPurchase(productId);
            if (gasPurchase != null) {
                Log.d(GoogleChargePayTask.class.getSimpleName(), "We have gas. Consuming it.");
                try {
                    // If another async billing operation is running, the exception is printed and
                    // this consume is skipped.
                    billingHelper.consumeAsync(gasPurchase, this);
                } catch (PurchaseRequest.AsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        if (result.isFailure()) {
            //7: 商品已拥有，查询库存后消耗
            if(result.getResponseCode() == 7) {
                try {
                    // The inventory result goes to onQueryInventoryFinished, which consumes the
                    // owned item; its consume then leads to verification in onConsumeFinished.
                    billingHelper.queryInventoryAsync(this);
                } catch (PurchaseRequest.AsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
            Log.e(GoogleChargePayTask.class.getSimpleName(), "Some error purchasing this SKU: " + result.getMessage());
            // Failure is reported for every failed result, including code 7, even though that path
            // may still consume and verify and later report success.
            if (callback != null) {
                callback.onPayFailure();
            }
        } else {
            Log.i(GoogleChargePayTask.class.getSimpleName(), "SKU purchased !!!");
            Log.i(GoogleChargePayTask.class.getSimpleName(), "--> Order ID: " + purchase.getOrderId());
            Log.i(GoogleChargePayTask.class.getSimpleName(), "--> Purchase Token: " + purchase.getToken());
            Log.i(GoogleChargePayTask.class.getSimpleName(), "--> Signature: " + purchase.getSignature());
            Log.i(GoogleChargePayTask.class.getSimpleName(), "--> Original JSON: " + purchase.getOriginalJson());
            try {
                // Consumption comes before server verification; verification starts from
                // onConsumeFinished.
                billingHelper.consumeAsync(purchase, this);
            } catch (PurchaseRequest.AsyncInProgressException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 商品消耗完成，去服务器验证回执
     */
    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        String googleReceipt = purchase.getOriginalJson();//回执
        String googleSignature = purchase.getSignature();//签名
        try {
            // NO_WRAP keeps the Base64 text on one line, e.g. "abc" becomes "YWJj". If the
            // encoding threw, the raw JSON and signature would be sent.
            googleReceipt = new String(Base64.encode(googleReceipt.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            googleSignature = new String(Base64.encode(googleSignature.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //拿回执去服务器验证
        HttpUtil.verifyGooglePurchase(orderId, googleReceipt, googleSignature, new HttpCallback() {
            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(context, WordUtil.getString(R.string.please_wait));
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 from the server counts as a successful payment; any other code
                // reports failure.
                if (code == 0) {
                    if (callback != null) callback.onPaySuccess();
                } else {
                    if(callback != null) callback.onPayFailure();
                }
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    /**
     * google服务器返回的pendingIntent
     */
    @Override
    public void onPurchaseIntent(PurchaseRequest billingHelper, PendingIntent pendingIntent) {
        // The pending intent is started right away on the Activity under request code 3001.
        handlePendingIntent(billingHelper, pendingIntent);
    }
}
