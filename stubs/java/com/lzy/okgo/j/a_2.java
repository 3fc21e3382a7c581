// Stand-in for OkGo's header set (com.lzy.okgo.model.HttpHeaders), written from this project's callers.
package com.lzy.okgo.j;

import java.util.LinkedHashMap;

public class a_2 {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void a(String key, String value) {
        headersMap.put(key, value);
    }
}
