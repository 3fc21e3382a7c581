/*
 * Builds an Alipay order string on the device, signs it with a locally held RSA key and runs the
 * Alipay SDK payment on a background thread. pay() reads the static partnerId, sellerId and
 * privateKey, so they must be set before it is called. The signed string goes into orderInfo.
 * runPayTask() passes it to PayTask and posts the result map to the Handler, which reports success
 * or failure on the Handler's thread.
 */
package com.calrenix.wawa.e.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.calrenix.wawa.R;
import com.calrenix.wawa.e.PayCallback;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.WordUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class AlipayOrderTask {
    public static String partnerId;
    public static String sellerId;
    public static String privateKey;
    private Activity activity;
    private String totalFee;
    private String outTradeNo;
    private String subject;
    private Handler handler;
    private String orderInfo;

    /**
     * @param activity    上下文
     * @param totalFee    价格
     * @param outTradeNo  订单号
     * @param payCallback 支付回调
     */
    public AlipayOrderTask(Activity activity, String totalFee, String outTradeNo, final PayCallback payCallback) {
        this.activity = activity;
        this.totalFee = totalFee;
        this.outTradeNo = outTradeNo;
        subject = WordUtil.getString(R.string.post_fee);
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, such as the main thread. Payment results are delivered on that
        // thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // resultStatus 为"9000"则代表支付成功
                if ("9000".equals(((Map) msg.obj).get("resultStatus"))) {
                    if (payCallback != null) {
                        payCallback.onPaySuccess();
                    }
                } else {
                    if (payCallback != null) {
                        payCallback.onPayFailure();
                    }
                }
                // Releases the Activity reference once a result has been handled, whichever branch
                // ran.
                AlipayOrderTask.this.activity = null;
            }
        };
    }

    /**
     * 用私钥签名
     */
    private String sign(String content) {
        return RsaSigner.sign(content, privateKey);
    }

    /**
     * url编码，失败时返回原内容
     */
    private String urlEncode(String content) {
        try {
            return URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 开始支付宝任务
     */
    private void runPayTask() {
        // payV2 blocks until the payment flow ends, so it runs on a new thread. Only the result
        // map comes back, through the Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                Map<String, String> info = payTask.payV2(orderInfo, true);
                L.e("\u652f\u4ed8\u5b9d\u8fd4\u56de\u7ed3\u679c----->" + info);
                Message message = Message.obtain();
                message.obj = info;
                handler.sendMessage(message);
            }
        }).start();
    }

    public void pay() {
        String orderInfo = "partner=" + "\"" + partnerId + "\"";
        orderInfo += "&seller_id=" + "\"" + sellerId + "\"";
        orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + subject + "\"";
        orderInfo += "&total_fee=" + "\"" + totalFee + "\"";
        orderInfo += "&notify_url=\"https://pay.example/Appapi/Postagepay/notify_ali\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        orderInfo += "&return_url=\"m.alipay.com\"";
        // The signature covers every field above exactly as built, quotes included. It is
        // URL-encoded because Base64 output may contain '+', '/' and '=' characters.
        String sign = urlEncode(sign(orderInfo));
        // sign and sign_type are appended after signing, so they are not part of the signed
        // content.
        this.orderInfo = orderInfo + "&sign=\"" + sign + "\"" + "&sign_type=\"RSA\"";
        L.e("\u652f\u4ed8\u5b9d\u8ba2\u5355\u4fe1\u606f----->" + this.orderInfo);
        runPayTask();
    }
}
