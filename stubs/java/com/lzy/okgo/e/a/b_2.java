// Stand-in for OkGo's in-memory cookie store (com.lzy.okgo.cookie.store.MemoryCookieStore), written from this project's callers.
package com.lzy.okgo.e.a;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class b_2 {

    /** Keyed by name, domain and path, so a newer cookie replaces the older one. */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public synchronized void save(List<Cookie> list) {
        for (Cookie cookie : list) {
            cookies.put(cookie.name() + "@" + cookie.domain() + cookie.path(), cookie);
        }
    }

    public synchronized List<Cookie> load(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cookies.values().iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
