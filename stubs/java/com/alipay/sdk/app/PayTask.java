// Plain stand-in for the Alipay SDK's PayTask: answers unpaid (cancelled, "6001") unless a test sets it paid; a paid answer first tells the test's payment service the order's out_trade_no, as Alipay tells the merchant's server.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public class PayTask {
    private static final AtomicReference<Consumer<String>> PAY_NEXT = new AtomicReference<>();

    public PayTask(Activity activity) {
    }

    /** Test only: the next payV2 answers paid ("9000") after telling the service the order's out_trade_no. */
    public static void payNextForTest(Consumer<String> service) {
        PAY_NEXT.set(service);
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Consumer<String> service = PAY_NEXT.getAndSet(null);
        boolean paid = service != null;
        for (String param : paid ? orderInfo.split("&") : new String[0]) {
            if (param.startsWith("out_trade_no=")) {
                service.accept(param.substring("out_trade_no=".length()));
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户取消");
        result.put("result", "");
        return result;
    }
}
