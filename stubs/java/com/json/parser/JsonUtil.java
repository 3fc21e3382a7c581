// Stand-in for the small JSON helper (com.json.parser.JsonUtil), written from this project's callers; fastjson does the work.
package com.json.parser;

import com.alibaba.fastjson.JSON;

import java.util.List;

public final class JsonUtil {

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> type) {
        return JSON.parseArray(json, type);
    }
}
