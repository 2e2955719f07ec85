/*
 * Keeps a reconnecting websocket session alive by turning its events into numbered messages on a
 * shared ThreadedHandler: 1 sends a ping, 2 is a ping timeout, 3 a disconnect, 4 a reconnect
 * attempt, 5 a completed connection and 6 received text. The handler's callback routes those codes
 * back into the methods here, so all timing runs through delayed messages rather than timers. The
 * three atomic flags record the session state: connect sets connecting, code 5 leads to
 * startPinging, which sets active, and disconnect sets stopped so no retry follows. Once active, a
 * ping goes out every 30 s, and a missing pong within 25 s is treated as a disconnect, which
 * schedules a reconnect after a growing delay.
 */
package com.valvirex.sdk.module.whiteboard;

import android.log.L;
import android.os.Message;
import android.util.ThreadedHandler;

import com.valvirex.ws.SocketTransport;
import com.valvirex.ws.WebSocketClient;
import com.valvirex.ws.WebSocketEvents;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

public class WebSocketConnection implements SocketTransport, WebSocketEvents {
    private static final String TAG = WebSocketConnection.class.getSimpleName();
    /**
     * True from startPinging until any disconnect path clears it; sendPing and onPingTimeout do
     * nothing while it is false.
     */
    private AtomicBoolean active = new AtomicBoolean(false);
    /**
     * Set by connect and cleared on connection or disconnect, so a second connect to the same URI
     * is ignored while one is in flight.
     */
    private AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Starts true and is cleared by connect; while it is true, reconnect does nothing and
     * onDisconnected schedules no retry.
     */
    private AtomicBoolean stopped = new AtomicBoolean(true);
    /**
     * Raised by each ping and lowered only by a pong that arrives within 25 s; the timeout check
     * at code 2 reads it.
     */
    private boolean pongPending = true;
    private URI uri;
    private WebSocketClient client;
    private Socket socket;
    /**
     * Index into the back-off steps; startPinging resets it, so a successful connection restarts
     * the delays at 2 s.
     */
    private int retryCount = 0;
    private long lastPingTime = 0;
    private ThreadedHandler handler;
    public WebSocketConnection(ThreadedHandler handler) {
        this.socket = null;
        this.handler = handler;
        client = new WebSocketClient();
        client.setListener(this);
    }

    public final boolean isActive() {
        return active.get();
    }

    /**
     * Reuses the last URI; because it is unchanged, connect proceeds only while the session is
     * neither active nor connecting.
     */
    public final void reconnect() {
        if (uri != null && !stopped.get()) {
            connect(uri);
        }
    }

    public final void disconnect() {
        // Setting stopped first makes the disconnect event that follows take the quiet branch of
        // onDisconnected instead of scheduling a retry.
        stopped.set(true);
        handler.removeMessages(4);
        active.set(false);
        connecting.set(false);
        if (client != null) {
            client.disconnect();
        }

    }

    public final void startPinging() {
        // A connection that succeeds resets the retry cycle and cancels any reconnect still
        // queued.
        retryCount = 0;
        handler.removeMessages(4);
        active.set(true);
        connecting.set(false);
        Message message = Message.obtain();
        message.what = 1;
        handler.removeMessages(1);
        // The first ping goes out 10 s after connecting; sendPing then keeps the 30 s cycle going.
        handler.sendMessageDelayed(message, 10000);
    }

    public final boolean connect(URI uri) {

        // For example, if the session is active on URI A, connect(A) is ignored and returns false,
        // while connect(B) starts a new connection even though one is active.
        boolean uriChanged = (uri != null && !uri.equals(this.uri));
        boolean notConnectAndConnecting = !active.get() && !connecting.get();
        // Runs even when the request is ignored, including for a null URI, so any call to connect
        // re-enables reconnects.
        stopped.set(false);
        if (uri != null && !uri.equals(this.uri)) {
            this.uri = uri;
        }
        if (uri != null && (notConnectAndConnecting || uriChanged)) {
            connecting.set(true);
            client.connect(this, uri);
            L.i(TAG, "trying to connect to websocket." + uri);
            return true;
        } else {
            L.i(TAG, "ignore this connect request , isWSActive:" +
                    active.get() + ", isConnecting:" + connecting.get() + ", uri : " + uri);
            return false;
        }
    }

    /**
     * Only sends while active, so the ping cycle ends on its own once the session drops.
     */
    public final void sendPing() {
        if (active.get()) {
            lastPingTime = System.currentTimeMillis();
            pongPending = true;
            client.sendPing();
            handler.removeMessages(2);
            Message message = Message.obtain();
            message.what = 2;
            // Arms a 25 s timeout (code 2) and, at 1107, the next ping at 30 s, replacing any
            // earlier copies of either message.
            handler.sendMessageDelayed(message, 25000);
            Message sendMessage = Message.obtain();
            sendMessage.what = 1;
            handler.removeMessages(1);
            handler.sendMessageDelayed(sendMessage, 30000);


        }
    }

    public final void onPingTimeout() {
        // Treats a pong that is still missing as a lost connection by posting code 3, which
        // reaches onDisconnected.
        if (pongPending && active.get() && handler != null) {
            Message message = Message.obtain();
            message.what = 3;
            message.obj = "websocket keep-alive timeout";
            handler.sendMessage(message);
        }
    }

    public final void onDisconnected() {
        // Three cases: after a deliberate disconnect, only clear state; when already idle, ignore
        // a repeated event; otherwise mark the session down and schedule a retry.
        if (stopped.get()) {
            L.i(TAG, "disconnect succeed");
            handler.removeMessages(4);
            active.set(false);
            connecting.set(false);
        } else if (!active.get() && !connecting.get()) {
            L.i(TAG, "DISCONNECTED is received when I am in DISCONNECTED");
            return;
        } else {
            L.i(TAG, "WEB_SOCKET_DISCONNECTED received!");
            active.set(false);
            connecting.set(false);
            // cycles through 1..4 to pick the back-off delay
            retryCount %= 4;
            long delay;
            // Successive failures wait 2, 5, 10 and 20 s; the fifth failure wraps retryCount from
            // 4 back to 0, so the cycle restarts at 2 s.
            switch (++retryCount) {
                case 1: {
                    delay = 2L;
                    break;
                }
                case 2: {
                    delay = 5L;
                    break;
                }
                case 3: {
                    delay = 10L;
                    break;
                }
                case 4: {
                    delay = 20L;
                    break;
                }
                default: {
                    delay = 10L;
                    break;
                }
            }
            delay *= 1000;
            L.i(TAG, "delay " + delay + "s to retry connect websocket");
            handler.removeMessages(4);
            // Code 4 calls reconnect, which does nothing if disconnect set stopped in the
            // meantime.
            handler.sendEmptyMessageDelayed(4, delay);
        }
    }

    public final void sendText(String text) {
        L.i(TAG, "sendText " + text);
        // Each message is terminated with a newline before it goes to the client.
        client.sendText(text + "\n");

    }

    @Override
    public final void setSocket(Socket socket) {
        this.socket = socket;
    }

    @Override
    public final void writeBytes(byte[] data) {
        // Works on a local copy so that closeSocket clearing the field cannot null it partway
        // through; write errors are logged, not thrown.
        Socket socket = this.socket;
        if (null != socket) {
            OutputStream out;
            try {
                out = socket.getOutputStream();
                out.write(data);
                out.flush();
                return;
            } catch (IOException e) {
                L.e(TAG, "write message failed!", e);
            }
        }

    }

    @Override
    public final void closeSocket() {
        // A failed close is ignored, and the field is cleared either way, so later writes become
        // no-ops.
        if (null != socket) {
            try {
                socket.close();
            } catch (IOException ex1) {
            }
            socket = null;
        }
    }

    @Override
    public final void notifyConnected() {
        // Code 5 makes the handler call startPinging and send the first whiteboard request.
        Message connectedMessage = Message.obtain();
        connectedMessage.what = 5;
        handler.sendMessage(connectedMessage);
    }

    @Override
    public final void notifyDisconnected() {
        Message disconnectedMessage = Message.obtain();
        // Code 3 routes into onDisconnected, the same path as a ping timeout.
        disconnectedMessage.what = 3;
        handler.sendMessage(disconnectedMessage);
    }

    @Override
    public final void onPong() {
        // A pong counts only within 25 s of the last ping; a later one leaves pongPending raised.
        if (System.currentTimeMillis() - lastPingTime <= 25000) {
            pongPending = false;
            L.i(TAG, "received Pong!");
        }
    }

    @Override
    public final void onTextReceived(String text) {
        // Null or empty frames are dropped; others go to the handler as code 6 with the text as
        // the message object.
        if (text != null && !text.isEmpty()) {
            L.i(TAG, "WhiteBoard--> recv text " + text);
            Message message = Message.obtain();
            message.what = 6;
            message.obj = text;
            handler.sendMessage(message);
        }
    }
}
