/*
 * Checks a set of permissions once and reports the result, with no rationale or request step.
 * Callers set permissions, granted and denied through the chained a and b methods and then call
 * n_, which tests each permission with the static checker. Permissions must be set before n_,
 * since n_ iterates over them.
 */
package com.yanzhenjie.permission.d;

import android.util.Log;

import com.yanzhenjie.permission.a.l;
import com.yanzhenjie.permission.a.v;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>直接执行普通权限申请。</p>
 */
class a_2 implements e {

    private static final l checker = new v();

    private com.yanzhenjie.permission.e.b_2 source;

    private String[] permissions;

    private com.yanzhenjie.permission.a_2<List<String>> granted;
    private com.yanzhenjie.permission.a_2<List<String>> denied;

    a_2(com.yanzhenjie.permission.e.b_2 source) {
        this.source = source;
    }

    /**
     * A permission is added when checker.a returns false for it. An empty array gives an empty
     * list, which n_ treats as all granted.
     */
    private static List<String> getDeniedPermissions(com.yanzhenjie.permission.e.b_2 source, String... permissions) {
        List<String> deniedList = new ArrayList<>(1);
        for (String permission : permissions) {
            if (!checker.a(source.a(), permission)) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    private void onDenied(List<String> deniedPermissions) {
        if (denied != null) {
            denied.onAction(deniedPermissions);
        }
    }

    /**
     * Reports the whole requested array, because this runs only when none failed. Nothing happens
     * when granted is null, even if denied is set.
     */
    private void callGranted() {
        if (granted != null) {
            List<String> grantedList = Arrays.asList(permissions);
            // If granted throws, the exception is logged and the same list goes to denied instead.
            try {
                granted.onAction(grantedList);
            } catch (Exception e) {
                Log.e("AndPermission", "Please check the onGranted() method body for bugs.", e);
                if (denied != null) {
                    denied.onAction(grantedList);
                }
            }
        }
    }

    @Override
    public e a(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @Override
    public e a(com.yanzhenjie.permission.a_2<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    @Override
    public e b(com.yanzhenjie.permission.a_2<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    @Override
    public void n_() {
        // At most one callback runs, and denied receives only the failing permissions, not the
        // full request.
        List<String> deniedPermissions = getDeniedPermissions(source, permissions);
        if (deniedPermissions.isEmpty()) {
            callGranted();
        } else {
            onDenied(deniedPermissions);
        }
    }

}
