package com.app.zzqx.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Response building: ordered objects, the errno envelope. */
final class Json {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** obj("k1", v1, "k2", v2, ...) */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String ok(String msg, Object data) {
        return GSON.toJson(obj("errno", 0, "errmsg", msg == null ? "" : msg, "data", data == null ? new ArrayList<>() : data));
    }

    /** Errors carry no data: the client keeps only errno and errmsg anyway. */
    static String error(int errno, String msg) {
        return GSON.toJson(obj("errno", errno, "errmsg", msg == null ? "" : msg));
    }

    static <T> List<T> page(List<T> all, int page, int limit) {
        int from = (page - 1) * limit;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }
}
