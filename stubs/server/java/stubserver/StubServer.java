// Stub backend: a working replacement, on this machine, of the training centre's HTTP API and websocket that the app calls.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static stubserver.Store.*;

/**
 * The stub server. Standalone: {@code java stubserver.StubServer [httpPort] [wsPort]} (defaults 18080 / 18081, the
 * values of HttpConfig). In a test: {@code StubServer s = StubServer.start(0, 0)}, then point HttpConfig.HTTPURL/WS at
 * {@link #httpUrl()} / {@link #wsUrl()}, and {@link #stop()} at the end. Listens on 127.0.0.1 only.
 */
public class StubServer {

    /** A failed request: answered as {code, msg, data:{}} with HTTP 200, as the app expects. */
    static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    interface Handler { JsonObject run(Req r) throws Exception; }

    /** One HTTP request: its parameters (query + form + multipart fields), the uploaded file if any, the caller. */
    static final class Req {
        final StubServer srv; final String path, method; final Map<String, String> p = new LinkedHashMap<>();
        String token = "", fileName; byte[] file;
        Req(StubServer srv, String path, String method) { this.srv = srv; this.path = path; this.method = method; }
        String s(String k) { String v = p.get(k); return v == null || v.equals("null") ? "" : v.trim(); }
        String need(String k, String label) { String v = s(k); if (v.isEmpty()) throw new Fail("4000", label + "不能为空"); return v; }
        JsonObject userOrNull() {
            String t = !s("token").isEmpty() ? s("token") : token;
            String uid = srv.store.tokens.get(t);
            return uid == null ? null : srv.store.user(uid);
        }
        JsonObject user() { JsonObject u = userOrNull(); if (u == null) throw new Fail("4001", "登录失效，请重新登录"); return u; }
        String uid() { return Store.s(user(), "uid"); }
    }

    static JsonObject ok(Object data) { return o("code", "2000", "msg", "success", "data", data == null ? new JsonObject() : data); }
    static JsonObject ok(String msg, Object data) { return o("code", "2000", "msg", msg, "data", data == null ? new JsonObject() : data); }

    final Store store;
    final Map<String, Handler> routes = new HashMap<>();
    final Path uploads;
    private final boolean tempUploads;
    private HttpServer http;
    private Ws ws;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r, "stub-timer"); t.setDaemon(true); return t; });
    /** Every push sent (or queued): {uid, message}, oldest first. */
    final List<JsonObject> pushLog = Collections.synchronizedList(new ArrayList<>());
    private final Map<WebSocket, String> connUser = new ConcurrentHashMap<>();
    private final Map<String, List<String>> pending = new ConcurrentHashMap<>();

    StubServer(Store store) throws IOException {
        this.store = store;
        String up = System.getProperty("stubserver.uploads");
        tempUploads = up == null;
        uploads = up != null ? Files.createDirectories(Paths.get(up)) : Files.createTempDirectory("stub-uploads");
        OrderApi.register(this);
        MiscApi.register(this);
        placeholders();
    }

    /** The seed names files under uploads/ (sample videos, pictures, a guide page): small stand-ins are written so their URLs answer. */
    private void placeholders() throws IOException {
        byte[] png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("uploads/([A-Za-z0-9_.-]+)").matcher(store.tables.toString() + store.config);
        while (m.find()) {
            Path f = uploads.resolve(m.group(1));
            if (Files.exists(f)) continue;
            String n = m.group(1);
            Files.write(f, n.endsWith(".html") ? "<html><body><h3>参会指南</h3><p>stub page</p></body></html>".getBytes(StandardCharsets.UTF_8)
                    : n.matches(".*\\.(jpg|jpeg|png)$") ? png : new byte[0]);
        }
    }

    public static StubServer start(int httpPort, int wsPort) throws Exception {
        StubServer s = new StubServer(Store.load());
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-http"); t.setDaemon(true); return t; }));
        s.http.start();
        s.ws = s.new Ws(new InetSocketAddress("127.0.0.1", wsPort));
        s.ws.start();
        if (!s.ws.started.await(10, TimeUnit.SECONDS) || s.ws.startError != null) {
            s.http.stop(0);
            throw new IllegalStateException("websocket server did not start on port " + wsPort, s.ws.startError);
        }
        return s;
    }

    public void stop() {
        try { ws.stop(500); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        http.stop(0);
        timer.shutdownNow();
        if (tempUploads) {
            try (java.util.stream.Stream<Path> files = Files.walk(uploads)) {
                files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            } catch (IOException ignored) {
                // a temp folder left behind is harmless
            }
        }
    }

    public int httpPort() { return http.getAddress().getPort(); }
    public int wsPort() { return ws.boundPort(); }
    public String httpUrl() { return "http://127.0.0.1:" + httpPort() + "/"; }
    public String wsUrl() { return "ws://127.0.0.1:" + wsPort() + "/"; }

    // ---- read access for tests ----

    /** The state (tables "users", "orders", "messages", "problems", "abnormals", "fridges", ...). Lock on it while reading. */
    public Store store() { return store; }
    /** The last SMS code sent to this phone, or null. */
    public String lastSmsCode(String phone) { synchronized (store) { return store.smsCodes.get(phone); } }
    public JsonObject userByPhone(String phone) { synchronized (store) { return store.find("users", "userPhone", phone); } }
    public JsonObject order(String applyOrderId) { synchronized (store) { return store.find("orders", "applyOrderId", applyOrderId); } }
    public List<JsonObject> orders() { synchronized (store) { return new ArrayList<>(store.t("orders")); } }
    /** Pushes sent to (or queued for) the user with this phone, oldest first. */
    public List<JsonObject> pushesTo(String phone) {
        JsonObject u = userByPhone(phone);
        List<JsonObject> out = new ArrayList<>();
        synchronized (pushLog) { for (JsonObject p : pushLog) if (u != null && s(p, "uid").equals(s(u, "uid"))) out.add(p.getAsJsonObject("message")); }
        return out;
    }
    /** uids with an open websocket that has sent its login frame. */
    public Set<String> onlineUsers() { return Set.copyOf(connUser.values()); }

    /** The fridge's hardware side: {@code delta} modules put in (or taken out, negative) at a position; pushes the new stock (websocketType 4). */
    public void fridgeEvent(String frigId, String moduleId, String positionCode, int delta, String learnerId) { synchronized (store) { MiscApi.fridgeEvent(this, frigId, moduleId, positionCode, delta, learnerId); } }
    /** The fridge's door closed: pushes websocketType 3 to whoever opened it. */
    public void closeDoor(String frigId) { synchronized (store) { MiscApi.closeDoor(this, frigId); } }

    // ---- pushes ----

    /** Sends a push to every open connection of the user now. */
    void push(String uid, JsonObject msg) {
        if (uid == null || uid.isEmpty()) return;
        pushLog.add(o("uid", uid, "message", msg));
        String text = msg.toString();
        for (Map.Entry<WebSocket, String> e : connUser.entrySet())
            if (e.getValue().equals(uid) && e.getKey().isOpen()) e.getKey().send(text);
    }

    /** Sends a push to the user's next login (the app reconnects before it waits), or after 1.5 s to the connections it has then. */
    void pushSoon(String uid, JsonObject msg) {
        pushLog.add(o("uid", uid, "message", msg));
        String text = msg.toString();
        pending.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<>())).add(text);
        timer.schedule(() -> flush(uid, null), 1500, TimeUnit.MILLISECONDS);
    }

    private void flush(String uid, WebSocket only) {
        List<String> q = pending.get(uid);
        if (q == null) return;
        boolean bound = false; // with no connection of the user yet, the pushes wait for its login
        for (Map.Entry<WebSocket, String> e : connUser.entrySet()) bound |= e.getValue().equals(uid) && e.getKey().isOpen();
        if (!bound) return;
        List<String> msgs;
        synchronized (q) { msgs = new ArrayList<>(q); q.clear(); }
        for (String m : msgs)
            for (Map.Entry<WebSocket, String> e : connUser.entrySet())
                if (e.getValue().equals(uid) && e.getKey().isOpen() && (only == null || only == e.getKey())) e.getKey().send(m);
    }

    class Ws extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception startError;
        Ws(InetSocketAddress a) { super(a); setReuseAddr(true); }
        int boundPort() { return getPort(); }
        @Override public void onStart() { started.countDown(); }
        @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { connUser.remove(conn); }
        @Override public void onError(WebSocket conn, Exception ex) { if (conn == null) { startError = ex; started.countDown(); } }
        @Override public void onMessage(WebSocket conn, String message) {
            try {
                JsonObject m = JsonParser.parseString(message).getAsJsonObject();
                if (!"login".equals(s(m, "type"))) return;
                String chat = s(m, "chatToken").isEmpty() ? s(m, "userId") : s(m, "chatToken");
                JsonObject u;
                synchronized (store) { u = store.find("users", "chatToken", chat); if (u == null) u = store.find("users", "uid", s(m, "userId")); }
                if (u == null) { conn.close(4001, "login refused"); return; }  // a login that names no user: the socket is closed
                connUser.put(conn, s(u, "uid"));
                flush(s(u, "uid"), conn);
            } catch (RuntimeException ignored) {
                // not JSON: ignored, as the real server would
            }
        }
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        byte[] out; int status = 200; String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            path = URLDecoder.decode(path, StandardCharsets.UTF_8);
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("uploads/") && ex.getRequestMethod().equals("GET")) {
                Path f = uploads.resolve(path.substring(8)).normalize();
                if (!f.startsWith(uploads) || !Files.isRegularFile(f)) { status = 404; out = "not found".getBytes(); type = "text/plain"; }
                else { out = Files.readAllBytes(f); type = guessType(f.toString()); }
            } else {
                Req r = new Req(this, path, ex.getRequestMethod());
                String tk = ex.getRequestHeaders().getFirst("token");
                r.token = tk == null ? "" : tk;
                parseForm(ex.getRequestURI().getRawQuery(), r.p);
                String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (ct.startsWith("multipart/form-data")) parseMultipart(body, ct, r);
                else if (ct.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8), r.p);
                else if (body.length > 0) { r.file = body; r.fileName = "body.bin"; }
                Handler h = routes.get(path);
                JsonObject reply;
                if (h == null) { status = 404; reply = o("code", "4004", "msg", "no such path: " + path, "data", new JsonObject()); }
                else {
                    try { synchronized (store) { reply = h.run(r); } }
                    catch (Fail f) { reply = o("code", f.code, "msg", f.getMessage(), "data", new JsonObject()); }
                }
                out = absolute(reply.deepCopy()).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = o("code", "5000", "msg", "server error: " + e, "data", new JsonObject()).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** Files of this server are kept as "uploads/<name>" in the state; replies carry them as full URLs. */
    private com.google.gson.JsonElement absolute(com.google.gson.JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, com.google.gson.JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(absolute(x.getValue()));
        else if (e.isJsonArray()) { com.google.gson.JsonArray a = e.getAsJsonArray(); for (int k = 0; k < a.size(); k++) a.set(k, absolute(a.get(k))); }
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("uploads/")) return new com.google.gson.JsonPrimitive(httpUrl() + e.getAsString());
        return e;
    }

    private static String guessType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        in.transferTo(b);
        return b.toByteArray();
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            try { into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8)); }
            catch (IllegalArgumentException e) { into.put(k, v); }
        }
    }

    /** multipart/form-data: text fields go to the parameters, a part with a filename becomes the request's file. */
    static void parseMultipart(byte[] body, String contentType, Req r) {
        String b = contentType.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int cStart = headEnd + 4, cEnd = next - 2; // strip CRLF before the delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, cStart, Math.max(cStart, cEnd));
            String name = head.replaceFirst("(?is).*name=\"([^\"]*)\".*", "$1");
            if (head.matches("(?is).*filename=\".*")) { r.file = content; r.fileName = head.replaceFirst("(?is).*filename=\"([^\"]*)\".*", "$1"); }
            else r.p.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int k = Math.max(0, from); k <= hay.length - needle.length; k++) {
            for (int j = 0; j < needle.length; j++) if (hay[k + j] != needle[j]) continue outer;
            return k;
        }
        return -1;
    }

    /** Stores bytes under the upload folder and returns the URL the server serves them at. */
    String saveUpload(String name, byte[] bytes) throws IOException {
        Files.write(uploads.resolve(name), bytes);
        return httpUrl() + "uploads/" + name;
    }

    public static void main(String[] args) throws Exception {
        int hp = args.length > 0 ? Integer.parseInt(args[0]) : 18080, wp = args.length > 1 ? Integer.parseInt(args[1]) : 18081;
        StubServer s = start(hp, wp);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stub server: HTTP " + s.httpUrl() + "  websocket " + s.wsUrl() + "  uploads in " + s.uploads);
        synchronized (s.store) {
            for (JsonObject u : s.store.t("users"))
                System.out.println("  account " + s(u, "userPhone") + "  " + s(u, "nickName") + "  roleId " + s(u, "roleId") + (i(u, "isTrainer") == 1 ? "  (trainer)" : ""));
        }
        Thread.currentThread().join();
    }
}
