// Stand-in for AndPermission's PermissionRequest (com.yanzhenjie.permission.runtime.PermissionRequest), written from this project's callers.
package com.yanzhenjie.permission.d;

import java.util.List;

public interface e {
    e a(String... permissions);

    /** The action run when every permission is granted. */
    e a(com.yanzhenjie.permission.a_2<List<String>> granted);

    /** The action run with the permissions that were denied. */
    e b(com.yanzhenjie.permission.a_2<List<String>> denied);

    /** Starts the request. */
    void n_();
}
