/*
 * Handles a permission request in two stages. n_ collects the permissions that normalChecker
 * fails; if none fail, it goes straight to checkSpecial. Otherwise, the failing permissions for
 * which source.a(permission) is true go to the rationale, and when there are none, b hands the
 * full denied array to PermissionActivity. Method a schedules checkSpecial on handler after 100
 * ms, and checkSpecial re-tests everything with specialChecker to choose between granted and
 * denied.
 */
package com.yanzhenjie.permission.d;

import android.content.Context;
import android.util.Log;

import com.yanzhenjie.permission.PermissionActivity;
import com.yanzhenjie.permission.a.i;
import com.yanzhenjie.permission.a.l;
import com.yanzhenjie.permission.a.s;
import com.yanzhenjie.permission.e_2;
import com.yanzhenjie.permission.f_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>触发普通权限的请求。</p>
 */
class c implements PermissionActivity.a_2, e, f_2 {

    /**
     * Used only by a, to delay checkSpecial.
     */
    private static final com.yanzhenjie.permission.f.a_2 handler = new com.yanzhenjie.permission.f.a_2();

    /**
     * normalChecker decides what is sent to PermissionActivity; specialChecker alone decides the
     * final granted or denied outcome.
     */
    private static final l normalChecker = new s();
    private static final l specialChecker = new i();

    private com.yanzhenjie.permission.e.b_2 source;

    private String[] permissions;

    /**
     * Filled by n_ and read later by b, so n_ must run first.
     */
    private String[] deniedPermissions;

    private com.yanzhenjie.permission.a_2<List<String>> granted;
    private com.yanzhenjie.permission.a_2<List<String>> denied;

    /**
     * The default continues at once by calling b on the executor, which n_ passes as this. The
     * request then goes ahead with every denied permission, not only those in the rationale list.
     */
    private e_2<List<String>> rationale = new e_2<List<String>>() {
        @Override
        public void a(Context context, List<String> data, f_2 executor) {
            executor.b();
        }
    };

    c(com.yanzhenjie.permission.e.b_2 source) {
        this.source = source;
    }

    private static List<String> getDeniedPermissions(l checker, com.yanzhenjie.permission.e.b_2 source, String... permissions) {
        List<String> deniedList = new ArrayList<>(1);
        for (String permission : permissions) {
            if (!checker.a(source.a(), permission)) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    /**
     * n_ passes only the permissions that normalChecker denied.
     */
    private static List<String> getRationalePermissions(com.yanzhenjie.permission.e.b_2 source, String... permissions) {
        List<String> rationaleList = new ArrayList<>(1);
        for (String permission : permissions) {
            if (source.a(permission)) {
                rationaleList.add(permission);
            }
        }
        return rationaleList;
    }

    private void onDenied(List<String> deniedPermissions) {
        if (denied != null) {
            denied.onAction(deniedPermissions);
        }
    }

    /**
     * Re-tests all requested permissions, not only the ones denied earlier, so the final outcome
     * does not depend on normalChecker.
     */
    private void checkSpecial() {
        List<String> deniedPermissions = getDeniedPermissions(specialChecker, source, permissions);
        if (deniedPermissions.isEmpty()) {
            callGranted();
        } else {
            onDenied(deniedPermissions);
        }
    }

    /**
     * If granted throws, the error is logged and the same full list goes to denied.
     */
    private void callGranted() {
        if (granted != null) {
            List<String> grantedList = Arrays.asList(permissions);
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
        List<String> deniedList = getDeniedPermissions(normalChecker, source, permissions);
        deniedPermissions = deniedList.toArray(new String[deniedList.size()]);

        // Example: for [A, B] where only B fails normalChecker, deniedPermissions is [B]; if
        // source.a(B) is true the rationale receives [B], otherwise b requests [B] directly.
        if (deniedPermissions.length > 0) {
            List<String> rationaleList = getRationalePermissions(source, deniedPermissions);
            if (rationaleList.size() > 0) {
                rationale.a(source.a(), rationaleList, this);
            } else {
                b();
            }
        } else {
            checkSpecial();
        }
    }

    @Override
    public void a() {
        handler.a(new Runnable() {
            @Override
            public void run() {
                checkSpecial();
            }
        }, 100L);
    }

    @Override
    public void b() {
        PermissionActivity.a(source.a(), deniedPermissions, this);
    }

}
