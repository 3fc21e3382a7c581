// Stand-in for AndPermission's strict checker (com.yanzhenjie.permission.checker.StrictChecker), written from this project's callers.
package com.yanzhenjie.permission.a;

import android.content.Context;

/** Held only when both the runtime grant and the app operation allow it. */
public class v implements l {
    @Override
    public boolean a(Context context, String permission) {
        return new s().a(context, permission) && new i().a(context, permission);
    }
}
