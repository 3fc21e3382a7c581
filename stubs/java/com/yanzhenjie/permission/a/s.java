// Stand-in for AndPermission's standard checker (com.yanzhenjie.permission.checker.StandardChecker), written from this project's callers.
package com.yanzhenjie.permission.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/** Held when the runtime permission is granted. */
public class s implements l {
    @Override
    public boolean a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
