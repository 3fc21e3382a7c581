// Stand-in for OkGo's cookie jar (com.lzy.okgo.cookie.CookieJarImpl), written from this project's callers.
package com.lzy.okgo.e;

import com.lzy.okgo.e.a.b_2;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class a_2 implements CookieJar {

    private final b_2 cookieStore;

    public a_2(b_2 cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // url is dropped; OkGo's jar hands it to the store.
        cookieStore.save(cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.load(url);
    }
}
