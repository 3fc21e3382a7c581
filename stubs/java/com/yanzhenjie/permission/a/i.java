// Stand-in for one of AndPermission's permission checkers (com.yanzhenjie.permission.checker), the app-op one, written from this project's callers.
package com.yanzhenjie.permission.a;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/** Held unless the app operation behind the permission is switched off for this app. */
public class i implements l {
    @Override
    public boolean a(Context context, String permission) {
        String op = AppOpsManager.permissionToOp(permission);
        if (op == null) return true;
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
