// Stand-in for the wsmanager library, which can't be had here: a websocket client handing on to OkHttp's WebSocket, with reconnect.
package com.rabtman.wsmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rabtman.wsmanager.listener.WsStatusListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Every listener call is posted to the main thread. After a failure, when needReconnect is set and the app did not
 * stop it, the client calls onReconnect and connects again after 1, 2, 4, 8 then every 10 seconds. Events of a
 * socket that stopConnect has dropped are not passed on.
 */
public class WsManager {

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int RECONNECT = 3;

    private final OkHttpClient client;
    private final String wsUrl;
    private final boolean needReconnect;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WsStatusListener listener = new WsStatusListener() {
    };
    private WebSocket webSocket;
    private int status = DISCONNECTED;
    private boolean manualClose;
    private int reconnectCount;

    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            listener.onReconnect();
            connect();
        }
    };

    public static class Builder {
        private OkHttpClient client;
        private boolean needReconnect = true;
        private String wsUrl;

        public Builder(Context context) {
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }

    private WsManager(Builder builder) {
        client = builder.client != null ? builder.client : new OkHttpClient();
        wsUrl = builder.wsUrl;
        needReconnect = builder.needReconnect;
    }

    public void setWsStatusListener(WsStatusListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isWsConnected() {
        return status == CONNECTED;
    }

    public void startConnect() {
        synchronized (this) {
            manualClose = false;
        }
        mainHandler.removeCallbacks(reconnectRunnable);
        connect();
    }

    public void stopConnect() {
        WebSocket old;
        synchronized (this) {
            manualClose = true;
            old = webSocket;
            webSocket = null;
            status = DISCONNECTED;
            reconnectCount = 0;
        }
        mainHandler.removeCallbacks(reconnectRunnable);
        if (old != null) {
            old.close(1000, "normal close");
        }
    }

    public synchronized boolean sendMessage(String msg) {
        return status == CONNECTED && webSocket != null && webSocket.send(msg);
    }

    private void connect() {
        synchronized (this) {
            if (status == CONNECTING || status == CONNECTED) {
                return;
            }
            status = CONNECTING;
            try {
                webSocket = client.newWebSocket(new Request.Builder().url(wsUrl).build(), new SocketListener());
                return;
            } catch (RuntimeException e) {
                status = DISCONNECTED;
                webSocket = null;
                post(() -> listener.onFailure(e, null));
            }
        }
    }

    private void tryReconnect() {
        long delay;
        synchronized (this) {
            if (!needReconnect || manualClose) {
                return;
            }
            status = RECONNECT;
            delay = Math.min(1000L << Math.min(reconnectCount, 4), 10000L);
            reconnectCount++;
        }
        mainHandler.postDelayed(reconnectRunnable, delay);
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private class SocketListener extends WebSocketListener {

        private boolean isCurrent(WebSocket ws) {
            synchronized (WsManager.this) {
                return ws == webSocket;
            }
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
            synchronized (WsManager.this) {
                if (ws != webSocket) {
                    return;
                }
                status = CONNECTED;
                reconnectCount = 0;
            }
            post(() -> listener.onOpen(response));
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            if (isCurrent(ws)) {
                post(() -> listener.onMessage(text));
            }
        }

        @Override
        public void onMessage(WebSocket ws, ByteString bytes) {
            if (isCurrent(ws)) {
                post(() -> listener.onMessage(bytes));
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            if (isCurrent(ws)) {
                post(() -> listener.onClosing(code, reason));
            }
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            synchronized (WsManager.this) {
                if (ws != webSocket) {
                    return;
                }
                status = DISCONNECTED;
                webSocket = null;
            }
            post(() -> listener.onClosed(code, reason));
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            synchronized (WsManager.this) {
                if (ws != webSocket) {
                    return;
                }
                status = DISCONNECTED;
                webSocket = null;
            }
            post(() -> listener.onFailure(t, response));
            tryReconnect();
        }
    }
}
