package com.easefun.polyvsdk.http;

/**
 * Where the app finds its server: HTTPURL is the base of every HTTP call (OkHttpClientRequest adds the path) and WS is
 * the websocket MyWsManager joins. Both point at the stub server on this machine (stubs/server, default ports); they
 * are not final, so tests can point them at a server started on another port.
 */
public class HttpConfig {
    /**
     * Both values end in a slash, and a replacement set by tests should keep that form.
     */
    public static String HTTPURL = "http://127.0.0.1:18080/";
    public static String WS = "ws://127.0.0.1:18081/";
}
