// Plain stand-in for the Google billing helper (IabHelper-style): setup succeeds; a purchase opens PurchaseActivity for a result, which answers cancelled unless a test sets it paid, and the host's onActivityResult hands that on to handleActivityResult.
package com.cherubini.inapppurchasetest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cherubini.inapppurchasetest.billing.BillingResult;
import com.cherubini.inapppurchasetest.billing.Inventory;
import com.cherubini.inapppurchasetest.billing.Purchase;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PurchaseRequest {
    private static final AtomicBoolean PAY_NEXT = new AtomicBoolean();
    private static final AtomicInteger ORDERS = new AtomicInteger();
    // Purchases the account owns and has not consumed, by product id; answers come on the main looper.
    private static final Map<String, Purchase> OWNED = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private boolean asyncInProgress;
    // the purchase flow waiting for its activity result
    private String purchaseSku;
    private int purchaseRequestCode = -1;
    private OnPurchaseFinishedListener purchaseListener;

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface OnQueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    public static class AsyncInProgressException extends Exception {
        AsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * base64PublicKey is ignored, so no purchase signature is ever verified; IabHelper keeps the
     * key and checks each purchase's signature against it.
     */
    public PurchaseRequest(Context context, String base64PublicKey) {
        this.context = context;
    }

    /** Test only: the next purchase flow's PurchaseActivity answers paid. */
    public static void payNextForTest() {
        PAY_NEXT.set(true);
    }

    /**
     * Does nothing here; IabHelper's version switches its logging on or off under tag.
     */
    public void enableDebugLogging(boolean enable, String tag) {
    }

    public void startSetup(OnSetupFinishedListener listener) {
        main.post(() -> listener.onSetupFinished(new BillingResult(0, "Setup successful.")));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener, PurchaseCallback callback) {
        if (OWNED.containsKey(sku)) {
            main.post(() -> listener.onPurchaseFinished(new BillingResult(7, "Item already owned"), null));
            return;
        }
        purchaseSku = sku;
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        activity.startActivityForResult(new Intent(activity, PurchaseActivity.class).putExtra("paid", PAY_NEXT.getAndSet(false)), requestCode);
    }

    /**
     * Only resultCode is read; IabHelper reads the response code, purchase data and signature from
     * the extras of data.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (resultCode != Activity.RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(1, "User canceled"), null);
            return true;
        }
        int n = ORDERS.incrementAndGet();
        String orderId = "GPA.0000-" + n;
        String token = "token-" + purchaseSku + "-" + n;
        String json = "{\"orderId\":\"" + orderId + "\",\"packageName\":\"" + context.getPackageName()
                + "\",\"productId\":\"" + purchaseSku + "\",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\"}";
        Purchase purchase = new Purchase(purchaseSku, orderId, token, json, "signature-" + n);
        OWNED.put(purchaseSku, purchase);
        listener.onPurchaseFinished(new BillingResult(0, "Success"), purchase);
        return true;
    }

    public void queryInventoryAsync(OnQueryInventoryFinishedListener listener) throws AsyncInProgressException {
        startAsync("refresh inventory");
        Inventory inventory = new Inventory(new HashMap<>(OWNED));
        main.post(() -> {
            asyncInProgress = false;
            listener.onQueryInventoryFinished(new BillingResult(0, "Inventory refresh successful."), inventory);
        });
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws AsyncInProgressException {
        startAsync("consume");
        OWNED.remove(purchase.getSku());
        main.post(() -> {
            asyncInProgress = false;
            listener.onConsumeFinished(purchase, new BillingResult(0, "Successful consume of sku " + purchase.getSku()));
        });
    }

    private void startAsync(String operation) throws AsyncInProgressException {
        if (asyncInProgress) {
            throw new AsyncInProgressException("Can't start async operation (" + operation + ") because another is in progress.");
        }
        asyncInProgress = true;
    }
}
