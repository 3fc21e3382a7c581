// Plain stand-in for Google Play's purchase screen: answers at once, RESULT_OK when the test set the purchase paid, else RESULT_CANCELED (the user cancelled).
package com.cherubini.inapppurchasetest;

import android.app.Activity;
import android.os.Bundle;

public class PurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(getIntent().getBooleanExtra("paid", false) ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
