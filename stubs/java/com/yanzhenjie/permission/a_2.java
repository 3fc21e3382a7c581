// Stand-in for AndPermission's Action (com.yanzhenjie.permission.Action), written from this project's callers.
package com.yanzhenjie.permission;

public interface a_2<T> {
    void onAction(T data);
}
