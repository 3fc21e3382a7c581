// Plain stand-in for the WeChat OpenSDK: a payment answers unpaid (errCode -2) unless a test sets it paid, through the app's own wxapi.WXPayEntryActivity; a paid answer first tells the test's payment service the prepay id, as WeChat tells the merchant's server.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public class WXAPIFactory {
    private static final AtomicReference<Consumer<String>> PAY_NEXT = new AtomicReference<>();
    private static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";
    private static final String EXTRA_PREPAY_ID = "wxapi_resp_prepayid";

    /** Test only: the next payment request answers paid (errCode 0) after telling the service its prepay id. */
    public static void payNextForTest(Consumer<String> service) {
        PAY_NEXT.set(service);
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String pkg = context.getPackageName();
                String prepayId = req instanceof PayReq ? ((PayReq) req).prepayId : null;
                Consumer<String> service = PAY_NEXT.getAndSet(null);
                if (service != null) {
                    service.accept(prepayId);
                }
                Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_ERR_CODE, service != null ? 0 : -2)
                        .putExtra(EXTRA_PREPAY_ID, prepayId);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
                resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
