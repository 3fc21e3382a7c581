// Stand-in for AndPermission's RequestExecutor (com.yanzhenjie.permission.RequestExecutor), written from this project's callers.
package com.yanzhenjie.permission;

public interface f_2 {
    /** Cancels the request. */
    void a();

    /** Goes on with the request. */
    void b();
}
