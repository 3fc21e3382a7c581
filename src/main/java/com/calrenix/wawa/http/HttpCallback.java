package com.calrenix.wawa.http;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.LoginInvalidActivity;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

/**
 * Unwraps the API envelope into onSuccess(code, msg, info), where each info element is the JSON
 * text of one object. A reply whose ret is not 200 goes to onError like a network failure.
 */
public abstract class HttpCallback extends AbsCallback<JsonBean> {

    /** data.code of a reply whose token is no longer valid: LoginInvalidActivity opens instead of onSuccess. */
    public static final int LOGIN_INVALID = 700;

    private Dialog loadingDialog;

    public abstract void onSuccess(int code, String msg, String[] info);

    /**
     * The dialog from createLoadingDialog() is shown at start and dismissed at finish unless this
     * returns false. True by default, so overriding createLoadingDialog() alone is enough.
     */
    public boolean showLoadingDialog() {
        return true;
    }

    /** No dialog by default. */
    public Dialog createLoadingDialog() {
        return null;
    }

    /** Runs on the main thread before the request is sent. */
    public void onStart() {
    }

    @Override
    public void onStart(com.lzy.okgo.k.a_2<JsonBean> request) {
        if (showLoadingDialog()) {
            loadingDialog = createLoadingDialog();
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
        onStart();
    }

    @Override
    public JsonBean convertResponse(okhttp3.Response response) throws Throwable {
        return JSON.parseObject(response.body().string(), JsonBean.class);
    }

    @Override
    public void onSuccess(Response<JsonBean> response) {
        JsonBean bean = response.body();
        if (bean == null || bean.getRet() != 200 || bean.getData() == null) {
            onError(response);
            return;
        }
        JsonBean.Data data = bean.getData();
        if (data.getCode() == LOGIN_INVALID) {
            Intent intent = new Intent(App.getInstance(), LoginInvalidActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("msg", data.getMsg());
            App.getInstance().startActivity(intent);
            return;
        }
        onSuccess(data.getCode(), data.getMsg(), data.getInfo() == null ? new String[0] : data.getInfo());
    }

    /**
     * Shows the server's message when there is one, otherwise a network-error toast.
     */
    @Override
    public void onError(Response<JsonBean> response) {
        JsonBean bean = response.body();
        ToastUtil.show(bean != null && !TextUtils.isEmpty(bean.getMsg()) ? bean.getMsg()
                : WordUtil.getString(R.string.http_net_error));
    }

    @Override
    public void onFinish() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
