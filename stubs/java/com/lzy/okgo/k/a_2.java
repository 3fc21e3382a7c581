// Stand-in for OkGo's GET request (com.lzy.okgo.request.GetRequest), written from this project's callers.
package com.lzy.okgo.k;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class a_2<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    public a_2(String url) {
        this.url = url;
    }

    /** A query parameter; the same key again replaces the value. */
    public a_2<T> a(String key, String value) {
        params.put(key, value);
        return this;
    }

    public a_2<T> a(String key, int value) {
        return a(key, String.valueOf(value));
    }

    public a_2<T> a(Object tag) {
        this.tag = tag;
        return this;
    }

    /** The call for this request on OkGo's client: params appended to the URL's query, common headers, tag. */
    public Call newCall() {
        com.lzy.okgo.a_2 okGo = com.lzy.okgo.a_2.a();
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag);
        for (Map.Entry<String, String> header : okGo.getCommonHeaders().headersMap.entrySet()) {
            if (header.getValue() != null) builder.header(header.getKey(), header.getValue());
        }
        return okGo.getOkHttpClient().newCall(builder.build());
    }

    /** Sends the request asynchronously. */
    public void a(AbsCallback<T> callback) {
        Runnable start = () -> {
            callback.onStart(this);
            enqueue(newCall(), callback, 0);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) start.run();
        else MAIN.post(start);
    }

    private void enqueue(Call call, AbsCallback<T> callback, int attempt) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                // This stub retries after any IOException, while OkGo itself retries only after a
                // SocketTimeoutException, up to the same retry count.
                if (attempt < com.lzy.okgo.a_2.a().getRetryCount()) {
                    enqueue(call.clone(), callback, attempt + 1);
                } else {
                    deliver(call, callback, new Response<T>(null, e, null));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> result;
                try {
                    // This stub treats every non-2xx answer as an error. OkGo itself reports only
                    // 404 and 5xx codes as errors and passes other codes on to convertResponse.
                    if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code() + " " + raw.message());
                    result = new Response<>(callback.convertResponse(raw), null, raw);
                } catch (Throwable t) {
                    result = new Response<>(null, t, raw);
                } finally {
                    raw.close();
                }
                deliver(call, callback, result);
            }
        });
    }

    private void deliver(Call call, AbsCallback<T> callback, Response<T> result) {
        com.lzy.okgo.a_2.DELIVERING.add(call);
        MAIN.post(() -> {
            com.lzy.okgo.a_2.DELIVERING.remove(call);
            if (call.isCanceled()) return;
            if (result.isSuccessful()) callback.onSuccess(result);
            else callback.onError(result);
            callback.onFinish();
        });
    }
}
