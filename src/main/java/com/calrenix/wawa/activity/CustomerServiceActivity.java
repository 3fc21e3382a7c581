/*
 * Shows customer-service contacts taken from the server config and lets the user open a QQ chat or
 * dial the service number. initView fetches the config and stores the QQ number and phone number,
 * which the two actions later read. The QQ action first scans installed packages for a QQ client.
 * The phone action checks the call permission on Android 6 and above, asks for it when it is
 * missing, and dials from onRequestPermissionsResult once it is granted.
 */
package com.calrenix.wawa.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.ConfigBean;
import com.calrenix.wawa.callback.ResultCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;

import java.util.List;

public class CustomerServiceActivity extends BaseActivity {
    private TextView qqText;
    private TextView phoneText;
    /**
     * Assigned only in the config callback, so both stay null until that request succeeds.
     */
    private String qqNumber;
    private String phoneNumber;

    private void openQqChat() {
        if (isQqInstalled()) {
            // The chat opens through a URI whose uin parameter carries the configured QQ number.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } else {
            ToastUtil.show(WordUtil.getString(R.string.not_exist_qq));
        }
    }

    private void callPhone() {
        // Below Android 6 the permission is granted at install time, so dialing goes ahead
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int callPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
            if (callPermission != PackageManager.PERMISSION_GRANTED) {
                // The request code 300 must match the check in onRequestPermissionsResult, which
                // dials once the user grants the permission.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 300);
                return;
            }
        }
        dialPhone();
    }

    private void dialPhone() {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode == 300) {
            // The result array can be empty when the request is interrupted, so its length is
            // checked before the first entry is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dialPhone();
            } else {
                ToastUtil.show(getString(R.string.call_permission_refused));
            }
        }
    }

    private boolean isQqInstalled() {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0); // 获取所有已安装程序的包信息
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                // 判断是否安装了QQ或QQ轻聊版
                if (packageName.equalsIgnoreCase("com.tencent.qqlite") || packageName.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        // Also reached when the package list is null.
        return false;
    }

    public void customerClick(View v) {
        switch (v.getId()) {
            case R.id.btn_qq:
                openQqChat();
                break;
            case R.id.btn_phone:
                callPhone();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected void initView() {
        setActionBarTitle(WordUtil.getString(R.string.kefu_2));
        qqText = findViewById(R.id.qq);
        phoneText = findViewById(R.id.phone);
        // The callback copies the service QQ and mobile values into the fields used by the two
        // actions and shows them; a loading dialog is passed along with the request.
        HttpUtil.getConfig(new ResultCallback<ConfigBean>() {
            @Override
            public void accept(ConfigBean configBean) {
                qqNumber = configBean.getService_qq();
                phoneNumber = configBean.getService_mobile();
                qqText.setText(qqNumber);
                phoneText.setText(phoneNumber);
            }
        }, true, DialogUitl.loadingDialog(context));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request tagged "getConfig" that initView started.
        HttpUtil.cancel("getConfig");
    }
}
