// Stand-in for OkGo's entry class (com.lzy.okgo.OkGo), written from this project's callers.
package com.lzy.okgo;

import android.app.Application;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    /** Calls whose answer is on its way to the main thread; cancelling their tag still stops it. */
    public static final Set<Call> DELIVERING = Collections.synchronizedSet(new HashSet<Call>());

    private Application context;
    private OkHttpClient okHttpClient = new OkHttpClient();
    private com.lzy.okgo.b.b_2 cacheMode = com.lzy.okgo.b.b_2.NO_CACHE;
    private int retryCount;
    private final com.lzy.okgo.j.a_2 commonHeaders = new com.lzy.okgo.j.a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public a_2 a(Application app) {
        context = app;
        return this;
    }

    public a_2 a(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public a_2 a(com.lzy.okgo.b.b_2 mode) {
        cacheMode = mode;
        return this;
    }

    /** Extra attempts a request makes after an IOException. */
    public a_2 a(int count) {
        retryCount = count;
        return this;
    }

    /** Adds to the headers sent with every request. */
    public a_2 a(com.lzy.okgo.j.a_2 headers) {
        commonHeaders.headersMap.putAll(headers.headersMap);
        return this;
    }

    /** A GET request to url. */
    public static <T> com.lzy.okgo.k.a_2<T> a(String url) {
        return new com.lzy.okgo.k.a_2<>(url);
    }

    /** Cancels every queued, running or delivering call of client that carries tag. */
    public static void a(OkHttpClient client, Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        synchronized (DELIVERING) {
            for (Call call : DELIVERING) {
                if (tag.equals(call.request().tag())) call.cancel();
            }
        }
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public com.lzy.okgo.j.a_2 getCommonHeaders() {
        return commonHeaders;
    }
}
