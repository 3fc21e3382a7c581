// Stand-in for AndPermission's MainExecutor (com.yanzhenjie.permission.task.MainExecutor), written from this project's callers.
package com.yanzhenjie.permission.f;

import android.os.Handler;
import android.os.Looper;

public class a_2 {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Runs task on the main thread after delay milliseconds. */
    public void a(Runnable task, long delay) {
        handler.postDelayed(task, delay);
    }
}
