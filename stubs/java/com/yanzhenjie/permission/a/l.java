// Stand-in for AndPermission's PermissionChecker (com.yanzhenjie.permission.checker.PermissionChecker), written from this project's callers.
package com.yanzhenjie.permission.a;

import android.content.Context;

public interface l {
    /** Whether permission is held. */
    boolean a(Context context, String permission);
}
