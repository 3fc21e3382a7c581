// Plain stand-in for the Alipay SDK's PayTask: answers unpaid (cancelled, "6001") unless a test sets it paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {
    private static final AtomicBoolean PAY_NEXT = new AtomicBoolean();

    public PayTask(Activity activity) {
    }

    /** Test only: the next payV2 answers paid ("9000"). */
    public static void payNextForTest() {
        PAY_NEXT.set(true);
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean paid = PAY_NEXT.getAndSet(false);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户取消");
        result.put("result", "");
        return result;
    }
}
