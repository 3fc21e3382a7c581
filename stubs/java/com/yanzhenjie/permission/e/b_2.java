// Stand-in for AndPermission's Source (com.yanzhenjie.permission.source.Source), written from this project's callers.
package com.yanzhenjie.permission.e;

import android.content.Context;

/** Where a request comes from (an activity, a fragment, a context). */
public abstract class b_2 {
    public abstract Context a();

    /** Whether the user should be shown why permission is needed. */
    public abstract boolean a(String permission);
}
