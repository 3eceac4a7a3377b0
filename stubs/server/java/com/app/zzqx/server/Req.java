package com.app.zzqx.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One API call: the JSON body (or the uploaded file), the caller's session, and the errmsg a
 * handler wants to send with a success. Getters are lenient because the client sends ids either as
 * numbers or as numeric strings.
 */
final class Req {

    /** A route: returns the response's data (null = the empty list of write endpoints). */
    interface Handler {
        Object handle(Req r) throws Fail;
    }

    /** Ends a call with errno != 0. */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int errno;

        Fail(int errno, String msg) {
            super(msg);
            this.errno = errno;
        }
    }

    static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    final String path;
    final JsonObject body;
    final Multipart.Part file;
    Store.Session session;
    String msg = "";

    Req(String path, JsonObject body, Multipart.Part file) {
        this.path = path;
        this.body = body == null ? new JsonObject() : body;
        this.file = file;
    }

    private JsonPrimitive prim(String key) {
        JsonElement e = body.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsJsonPrimitive() : null;
    }

    boolean has(String key) {
        String s = str(key);
        return s != null && !s.isEmpty();
    }

    /** The value as text, null when missing or JSON null. */
    String str(String key) {
        JsonPrimitive p = prim(key);
        return p == null ? null : p.getAsString();
    }

    String str(String key, String def) {
        String s = str(key);
        return s == null ? def : s;
    }

    /** Trimmed text, "" when missing. */
    String text(String key) {
        return str(key, "").trim();
    }

    /** A number sent as number or numeric string; def when missing, empty or not a number. */
    int integer(String key, int def) {
        String s = str(key);
        if (s == null || s.trim().isEmpty()) return def;
        try {
            return new BigDecimal(s.trim()).intValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    long number(String key, long def) {
        String s = str(key);
        if (s == null || s.trim().isEmpty()) return def;
        try {
            return new BigDecimal(s.trim()).longValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** An id that must be present. */
    int id(String key) throws Fail {
        int v = integer(key, -1);
        if (v < 0) throw fail("参数错误：" + key);
        return v;
    }

    boolean bool(String key) {
        JsonPrimitive p = prim(key);
        if (p == null) return false;
        if (p.isBoolean()) return p.getAsBoolean();
        String s = p.getAsString();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    int page() {
        return Math.max(1, integer("page", 1));
    }

    int limit() {
        return Math.min(100, Math.max(1, integer("limit", 10)));
    }

    /** A JSON array of strings, or a "a;b" string; empty entries dropped. */
    List<String> strings(String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                if (x.isJsonPrimitive() && !x.getAsString().trim().isEmpty()) out.add(x.getAsString().trim());
            }
        } else if (e.isJsonPrimitive()) {
            for (String s : e.getAsString().split(";")) {
                if (!s.trim().isEmpty()) out.add(s.trim());
            }
        }
        return out;
    }
}
