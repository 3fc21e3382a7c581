// Stand-in for AndPermission's Rationale (com.yanzhenjie.permission.Rationale), written from this project's callers.
package com.yanzhenjie.permission;

import android.content.Context;

/** Explains a request to the user, then continues (executor.b()) or cancels (executor.a()). */
public interface e_2<T> {
    void a(Context context, T data, f_2 executor);
}
