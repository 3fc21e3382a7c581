// Plain stand-in for the Google billing helper's pending-intent callback (the stand-in never needs one).
package com.cherubini.inapppurchasetest;

import android.app.PendingIntent;

public interface PurchaseCallback {
    void onPurchaseIntent(PurchaseRequest request, PendingIntent pendingIntent);
}
