// Stand-in for OkServer's download listener (com.lzy.okserver.download.DownloadListener), written from this project's callers.
package com.lzy.okserver.a;

import com.lzy.okgo.j.c;

import java.io.File;

/** Every callback runs on the main thread. */
public abstract class a_2 {

    public final String tag;

    public a_2(String tag) {
        this.tag = tag;
    }

    public abstract void onStart(c progress);

    public abstract void onProgress(c progress);

    public abstract void onError(c progress);

    public abstract void onFinish(File file, c progress);
}
