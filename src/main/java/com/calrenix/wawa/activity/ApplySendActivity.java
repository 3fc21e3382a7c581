/*
 * Collects a receiver name, contact, region and detailed address for the items passed in the
 * intent, and sends them as a postage request. The first request goes out with type 0, and a
 * success closes the screen with RESULT_OK. The balance-shortfall error code instead opens a
 * dialog that fetches payment settings and shows a charge-type picker. The picked type is written
 * into the same postBean and the request is resent. A positive total in that reply starts an
 * Alipay or WeChat payment, whose result either closes the screen or offers the picker again.
 */
package com.calrenix.wawa.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.alibaba.fastjson.JSONObject;
import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.adapter.WaWaApplyAdapter;
import com.calrenix.wawa.bean.ChargeTypeBean;
import com.calrenix.wawa.bean.WaWaBean;
import com.calrenix.wawa.bean.WaWaPostBean;
import com.calrenix.wawa.callback.ResultCallback;
import com.calrenix.wawa.fragment.ChargeTypeDialog;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.e.PayCallback;
import com.calrenix.wawa.e.a.AlipayOrderTask;
import com.calrenix.wawa.pay.wechat.WxPayRequester;
import com.calrenix.wawa.utils.AddressPickTask;
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;

import java.util.List;

public class ApplySendActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private EditText receiverEdit;
    private EditText contactEdit;
    private TextView addressText;
    private EditText detailEdit;
    /**
     * Items parcelled in under the "goodsList" extra; they fill the list and are joined into the
     * id string on submit.
     */
    private List<WaWaBean> goodsList;
    /**
     * The last request built; later callbacks read its type, and the charge-type picker resends it
     * with a new type.
     */
    private WaWaPostBean postBean;
    /**
     * Region names chosen in the picker; province and city are copied into the request, while
     * county only appears in the address text.
     */
    private String province;
    private String city;
    private String county;
    private boolean firstAddressPick = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_send;
    }

    @Override
    protected void main() {
        setTitleText(WordUtil.getString(R.string.wawa_apply_send));
        listView = findViewById(R.id.listView);
        // Inflated with attachToRoot false so that addHeaderView can attach it as the list's first
        // row.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.view_apply_send_head, listView, false);
        receiverEdit = headView.findViewById(R.id.edit_receiver);
        contactEdit = headView.findViewById(R.id.edit_contact_info);
        addressText = headView.findViewById(R.id.address_info);
        detailEdit = headView.findViewById(R.id.edit_address_detail);
        headView.findViewById(R.id.btn_mail_list).setOnClickListener(this);
        headView.findViewById(R.id.btn_choose_city).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        listView.addHeaderView(headView);
        goodsList = getIntent().getParcelableArrayListExtra("goodsList");
        listView.setAdapter(new WaWaApplyAdapter(goodsList));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mail_list:
                break;
            case R.id.btn_choose_city:
                pickAddress();
                break;
            case R.id.btn_pay:
                submitPostage();
                break;
        }
    }

    private void pickAddress() {
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                ApplySendActivity.this.province = province.getAreaName();
                ApplySendActivity.this.city = city.getAreaName();
                ApplySendActivity.this.county = county.getAreaName();
                // The three names are joined with no separator; this text is also what
                // submitPostage checks for emptiness.
                addressText.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
            }

            @Override
            public void onAddressInitFailed() {
            }
        });
        // Only the first pick seeds province, city and county from App, each falling back to a
        // fixed name when empty; later picks start from the last chosen values.
        if (firstAddressPick){
            firstAddressPick = false;
            province = App.getInstance().getProvince();//省、直辖市
            if (TextUtils.isEmpty(province)) {
                province = "北京市";
            }
            city = App.getInstance().getAppVersion(); //地级市
            if (TextUtils.isEmpty(city)) {
                city = "北京市";
            }
            county = App.getInstance().getRegion();//县、镇
            if (TextUtils.isEmpty(county)) {
                county = "东城区";
            }
        }
        // The three names are the picker's initial selection; the callback above overwrites them
        // once the user confirms.
        task.execute(province, city, county);
    }

    private void submitPostage() {
        // Checks run in form order and stop at the first empty field with its own toast, so
        // nothing is sent until all four are filled; the address text is empty until a pick is
        // made.
        String receiverVal = receiverEdit.getText().toString();
        if (TextUtils.isEmpty(receiverVal)) {
            ToastUtil.show(WordUtil.getString(R.string.please_input_receiver));
            return;
        }
        String contactVal = contactEdit.getText().toString();
        if (TextUtils.isEmpty(contactVal)) {
            ToastUtil.show(WordUtil.getString(R.string.please_input_contactInfo));
            return;
        }
        String addressVal = addressText.getText().toString();
        if (TextUtils.isEmpty(addressVal)) {
            ToastUtil.show(WordUtil.getString(R.string.please_input_addressInfo));
            return;
        }
        String addressDetailVal = detailEdit.getText().toString();
        if (TextUtils.isEmpty(addressDetailVal)) {
            ToastUtil.show(WordUtil.getString(R.string.please_input_addressDetail));
            return;
        }
        // Joins item ids with commas and no trailing comma: ids 3, 7 and 9 give "3,7,9", and an
        // empty list gives an empty string.
        String ids = "";
        for (int i = 0, size = goodsList.size(); i < size; i++) {
            ids += goodsList.get(i).getId();
            if (i < size - 1) {
                ids += ",";
            }
        }
        // A fresh request on each submit, always with type 0; the charge-type callback later
        // reuses this object with a payment type.
        postBean = new WaWaPostBean();
        postBean.setId(ids);
        postBean.setContacts(receiverVal);
        postBean.setMobile(contactVal);
        postBean.setProvince(province);
        postBean.setCity(city);
        postBean.setAddr(addressDetailVal);
        postBean.setType(0);
        // Both this first call and the resend after a charge type is picked report to
        // postageCallback.
        HttpUtil.wawaPostage(postBean, postageCallback);
    }

    private HttpCallback postageCallback = new HttpCallback() {

        @Override
        public Dialog createLoadingDialog() {
            return DialogUitl.loadingDialog(mContext, WordUtil.getString(R.string.please_wait));
        }

        @Override
        public boolean showLoadingDialog() {
            return true;
        }

        // Code 0 with type 0 means the plain submission succeeded and the screen closes; code 0
        // with another type expects info[0] to hold JSON with total, orderid and, for WeChat, a wx
        // object.
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                if (postBean.getType() == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    if (info.length > 0) {
                        JSONObject postage = com.alibaba.fastjson.JSON.parseObject(info[0]);
                        float total = postage.getFloatValue("total");
                        // A total of zero or less, or a type matching neither payment constant,
                        // ends here with no further action.
                        if (total > 0) {
                            if (postBean.getType() == ChargeTypeBean.PAY_TYPE_ALIPAY) {//1为支付宝支付
                                new AlipayOrderTask(ApplySendActivity.this, String.valueOf(total),
                                        postage.getString("orderid"), payResultCallback).pay();
                            } else if (postBean.getType() == ChargeTypeBean.PAY_TYPE_WX) {//2为微信支付
                                new WxPayRequester(payResultCallback).sendPayRequest(postage.getJSONObject("wx"));
                            }
                        }
                    }
                }
            } else if (code == HttpUtil.ERRCODE_BALANCE_NOT_ENOUGH) {
                // On the balance-shortfall code the server message is shown in a dialog whose
                // action fetches the payment settings.
                DialogUitl.postPayDialog(mContext, msg, new Runnable() {
                    @Override
                    public void run() {
                        requestPayment();
                    }
                }).show();
            } else {
                ToastUtil.show(msg);
            }
        }
    };

    /**
     * Receives the picked charge type; its id becomes the request type, so the resent request
     * takes the payment branch in postageCallback. Does nothing if no request has been built yet.
     */
    private ResultCallback<ChargeTypeBean> chargeTypeCallback = new ResultCallback<ChargeTypeBean>() {
        @Override
        public void accept(ChargeTypeBean chargeTypeBean) {
            if (postBean != null) {
                postBean.setType(chargeTypeBean.getId());
                HttpUtil.wawaPostage(postBean, postageCallback);
            }
        }
    };

    /**
     * Outcome of an Alipay or WeChat payment: success closes the screen with RESULT_OK, and
     * failure offers to fetch the settings and pick again.
     */
    private PayCallback payResultCallback = new PayCallback() {
        @Override
        public void onOrderCreated(JSONObject order) {

        }

        @Override
        public void onPaySuccess() {
            ToastUtil.show(WordUtil.getString(R.string.post_fee_pay_success));
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onPayFailure() {
            DialogUitl.postPayDialog(mContext, WordUtil.getString(R.string.post_fee_pay_failed), new Runnable() {
                @Override
                public void run() {
                    requestPayment();
                }
            }).show();
        }
    };

    /**
     * Fetches payment settings; paymentCallback turns the reply into the charge-type picker.
     */
    private void requestPayment() {
        HttpUtil.getPostPayment(paymentCallback);
    }

    private HttpCallback paymentCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // From info[0] it reads the two enable flags for the picker and stores the Alipay and
            // WeChat credentials in static fields of the payment classes, which the later payment
            // calls read.
            if (code == 0) {
                if (info.length > 0) {
                    JSONObject payment = com.alibaba.fastjson.JSON.parseObject(info[0]);
                    int aliPay = payment.getIntValue("alipay_pay_enable");
                    int wxPay = payment.getIntValue("wx_pay_enable");
                    AlipayOrderTask.partnerId = payment.getString("aliapp_partner");
                    AlipayOrderTask.sellerId = payment.getString("aliapp_seller_id");
                    AlipayOrderTask.privateKey = payment.getString("aliapp_key_android");
                    WxPayRequester.appId = payment.getString("wx_appid");
                    ChargeTypeDialog chargeTypeDialog = new ChargeTypeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ali", aliPay);
                    bundle.putInt("wx", wxPay);
                    chargeTypeDialog.setArguments(bundle);
                    // Shown under the tag "ChargePostDialog" and handed chargeTypeCallback for the
                    // user's choice.
                    chargeTypeDialog.show(getSupportFragmentManager(), "ChargePostDialog");
                    chargeTypeDialog.setCallback(chargeTypeCallback);
                }
            } else {
                ToastUtil.show(msg);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels requests under the two tags, whose callbacks would otherwise call finish or show
        // dialogs on this destroyed activity.
        super.onDestroy();
        HttpUtil.cancel("GetPayment");
        HttpUtil.cancel("DollsPostage");
    }

}
