// Stand-in for OkGo's callback base (com.lzy.okgo.callback.AbsCallback), written from this project's callers.
package com.lzy.okgo.callback;

import com.lzy.okgo.k.a_2;
import com.lzy.okgo.model.Response;

/**
 * onStart, onSuccess, onError and onFinish run on the main thread; convertResponse on a worker.
 * onError gets IO errors, non-2xx answers and whatever convertResponse throws. onFinish follows
 * either. A cancelled call gets none of them.
 */
public abstract class AbsCallback<T> {

    public void onStart(a_2<T> request) {
    }

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
