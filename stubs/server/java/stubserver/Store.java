// Stub backend (replacement of the training-centre server): in-memory state loaded from seed.json, plus tiny JSON helpers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** The server's state: tables of JSON rows (users, orders, centres, ...) and the seed's config block. */
public class Store {
    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    JsonObject config = new JsonObject();
    /** token -> uid of the logged-in user. */
    final Map<String, String> tokens = new HashMap<>();
    /** phone -> last SMS code sent; phone -> time (ms) of the last successful checkSms. */
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Long> smsVerified = new HashMap<>();

    /** Reads the seed: system property stubserver.seed, else stubs/server/seed.json, else the class-path resource seed.json. */
    static Store load() {
        try {
            String prop = System.getProperty("stubserver.seed");
            Path p = Paths.get(prop != null ? prop : "stubs/server/seed.json");
            JsonObject seed;
            if (Files.exists(p)) {
                try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) { seed = JsonParser.parseReader(r).getAsJsonObject(); }
            } else {
                InputStream in = Store.class.getResourceAsStream("/seed.json");
                if (in == null) in = Store.class.getResourceAsStream("seed.json");
                if (in == null) throw new IllegalStateException("seed.json not found (set -Dstubserver.seed=<path>)");
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { seed = JsonParser.parseReader(r).getAsJsonObject(); }
            }
            Store st = new Store();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getKey().equals("config")) { st.config = e.getValue().getAsJsonObject(); continue; }
                if (!e.getValue().isJsonArray()) continue;
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
                st.tables.put(e.getKey(), rows);
            }
            for (List<JsonObject> rows : st.tables.values()) for (JsonObject r : rows) relativeTimes(r);
            for (JsonObject o : st.t("orders")) if (!o.has("updateTime")) o.addProperty("updateTime", String.valueOf(now()));
            return st;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load seed: " + e, e);
        }
    }

    /** Seed rows give times relative to the start: "timeOffset": -3600 becomes "time": now - 3600 (any key ending in Offset, at any depth). */
    private static void relativeTimes(JsonObject r) {
        for (String k : new ArrayList<>(r.keySet())) {
            JsonElement v = r.get(k);
            if (k.endsWith("Offset") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                r.remove(k);
                r.addProperty(k.substring(0, k.length() - 6), now() + v.getAsLong());
            } else if (v.isJsonObject()) relativeTimes(v.getAsJsonObject());
            else if (v.isJsonArray()) for (JsonElement x : v.getAsJsonArray()) if (x.isJsonObject()) relativeTimes(x.getAsJsonObject());
        }
    }

    public List<JsonObject> t(String table) { return tables.computeIfAbsent(table, k -> new ArrayList<>()); }

    public JsonObject find(String table, String key, Object value) {
        String v = String.valueOf(value);
        for (JsonObject r : t(table)) if (s(r, key).equals(v)) return r;
        return null;
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : t(table)) if (p.test(r)) out.add(r);
        return out;
    }

    /** A field of the row of {@code table} whose {@code key} is {@code id}, or "" (used for titles and names). */
    public String title(String table, String key, Object id, String field) {
        JsonObject r = find(table, key, id);
        return r == null ? "" : s(r, field);
    }

    public int nextId(String table, String key) {
        int max = 0;
        for (JsonObject r : t(table)) max = Math.max(max, i(r, key));
        return max + 1;
    }

    public JsonObject user(String uid) { return find("users", "uid", uid); }

    // ---- tiny JSON helpers (static, imported by the API classes) ----

    static JsonElement el(Object v) {
        if (v == null) return new JsonPrimitive("");
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) { JsonArray a = new JsonArray(); for (Object x : (Collection<?>) v) a.add(el(x)); return a; }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) o.add((String) kv[k], el(kv[k + 1]));
        return o;
    }

    static JsonArray arr(Collection<?> items) { return el(items).getAsJsonArray(); }

    public static String s(JsonObject o, String k) {
        if (o == null) return "";
        JsonElement e = o.get(k);
        if (e == null || e instanceof JsonNull) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int i(JsonObject o, String k) { return (int) l(o, k); }

    static long l(JsonObject o, String k) {
        try { return (long) Double.parseDouble(s(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static JsonArray a(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonArray()) { JsonArray n = new JsonArray(); if (o != null) o.add(k, n); return n; }
        return e.getAsJsonArray();
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonObject()) { JsonObject n = new JsonObject(); o.add(k, n); return n; }
        return e.getAsJsonObject();
    }

    static boolean has(JsonArray a, Object v) {
        for (JsonElement e : a) if (e.isJsonPrimitive() && e.getAsString().equals(String.valueOf(v))) return true;
        return false;
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String fmt(long secs, String pattern) { return new SimpleDateFormat(pattern).format(new Date(secs * 1000)); }

    static String time(long secs) { return fmt(secs, "yyyy-MM-dd HH:mm"); }

    /** Decodes a Base64 text the app sent (its notes and reasons); text that isn't Base64 of UTF-8 is kept as it came. */
    static String b64(String v) {
        if (v == null || v.isEmpty()) return "";
        try {
            byte[] b = Base64.getMimeDecoder().decode(v.trim());
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b)).toString();
        } catch (IllegalArgumentException | CharacterCodingException e) {
            return v;
        }
    }

    /** One page of rows as {list, last_page, totalpage, total}; page counts from 1, last_page is at least 1. */
    static JsonObject page(List<JsonObject> rows, String pageS, String limitS, int defLimit) {
        int page = Math.max(1, parseInt(pageS, 1)), limit = Math.max(1, parseInt(limitS, defLimit));
        int last = Math.max(1, (rows.size() + limit - 1) / limit);
        JsonArray list = new JsonArray();
        for (int k = (page - 1) * limit; k < Math.min(rows.size(), page * limit); k++) list.add(rows.get(k));
        return o("list", list, "last_page", String.valueOf(last), "totalpage", String.valueOf(last), "total", rows.size());
    }

    static int parseInt(String v, int def) {
        try { return Integer.parseInt(v.trim()); } catch (Exception e) { return def; }
    }
}
