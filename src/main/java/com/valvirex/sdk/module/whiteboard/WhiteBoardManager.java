/*
 * Runs a whiteboard sharing session over a websocket. startWhiteBoard parses a signalling message
 * off the main thread, decides whether the share starts or stops, rewrites the share URL when a
 * server address is configured, and connects or disconnects the WebSocketConnection. The inner
 * WhiteBoardHandler runs on a dedicated handler thread: it drives the connection's ping, timeout
 * and reconnect codes, sends the open request or a page request once connected, and turns incoming
 * text into MessageBus messages (15001 for single messages, 15005 for batched lines). openPending
 * and pendingMessages are shared between the parsing path and the handler thread, and the start
 * outcome is announced as 15002 or 15003.
 */
package com.valvirex.sdk.module.whiteboard;

import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ThreadedHandler;

import com.valvirex.sdk.observer.MessageBus;
import com.valvirex.sdk.model.BaseMessage;
import com.valvirex.sdk.model.PageListMessage;
import com.valvirex.sdk.model.ResourceShareStartData;
import com.valvirex.sdk.model.WhiteBoardOpMessage;
import com.valvirex.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class WhiteBoardManager {

    private WebSocketConnection connection;
    private ThreadedHandler handler;
    private ResourceShareStartData shareData;
    /**
     * Raw JSON of line messages waiting to be flushed; dispatch hands the list itself to the bus
     * and then replaces it, so a receiver's list is not changed afterward.
     */
    private ArrayList<String> pendingMessages;
    /**
     * True while an open-whiteboard request still has to be sent; handler case 5 or the
     * connect-returned-false path sends it and clears the flag.
     */
    private boolean openPending = false;
    /**
     * Last URL passed to connectAnnotationWs, compared there to avoid reconnecting to the same
     * address; disconnectAnnotationWs clears it.
     */
    private String wsUrl;

    public WhiteBoardManager() {
        // Every connection event is processed in order on this one thread, through the
        // WhiteBoardHandler callback.
        handler = ThreadedHandler.create("white board handler thread", 10, new WhiteBoardHandler());
        // Built after the handler because the connection posts all of its events to it.
        connection = new WebSocketConnection(handler);
        pendingMessages = new ArrayList<>();
    }

    /**
     * Parsing and connecting run on the io scheduler, and the result is delivered on the main
     * thread; a message that parses to an empty map emits nothing, so neither consumer runs.
     */
    public final void startWhiteBoard(final String uid, String msg, final String serverConfigURL) {
        Observable.just(msg)
                .subscribeOn(Schedulers.io())
                .map(s -> parseMessage(s))
                .filter(map -> hasContent(map))
                .flatMap(map -> handleShareData(uid, serverConfigURL, map))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               @Override
                               public final void accept(Object o) throws Exception {
                                   ResourceShareStartData shareData = (ResourceShareStartData)
                                           o;
                                   // A share whose action is "start" is reported as 15002;
                                   // anything else, including a "stop", is reported as 15003 and
                                   // the connection is closed.
                                   if (shareData != null && !TextUtils.isEmpty(shareData.getAction())
                                           && "start".equals(shareData.getAction())) {

                                       Message message = Message.obtain();
                                       message.what = 15002;
                                       MessageBus.getInstance().sendMessage(message);

                                   } else {
                                       Message message = Message.obtain();
                                       message.what = 15003;
                                       MessageBus.getInstance().sendMessage(message);

                                       connection.disconnect();
                                   }

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Reached when the reason was not "STATE:200" (handleShareData has
                                // already posted 15003 by then) or when parsing threw.
                                L.i("WhiteBoard get Error: " + throwable.getMessage());
                            }
                        });
    }

    private Map parseMessage(String msg) throws Exception {
        // Parses into a map of string keys to string values, so handleShareData can cast each
        // field directly.
        return (Map) JsonUtil.toObject(msg, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    private static boolean hasContent(Map map) throws Exception {
        return map != null && !map.isEmpty();
    }

    /**
     * Reads callIndex, whiteboardData and whiteboardReason from the map, acts on the share action,
     * and returns an Observable of the parsed share data for the subscriber.
     */
    private ObservableSource handleShareData(String uid, String serverConfigURL, Map map) throws Exception {
        String callIndex = (String) map.get("callIndex");
        String shareDataStr = (String) map.get("whiteboardData");
        String reason = (String) map.get("whiteboardReason");
        L.i("WhiteBoard-- [callIndex]: "
                + callIndex
                + "[whiteboardData]: "
                + shareDataStr
                + "[reason]: "
                + reason);
        shareData = JsonUtil.toObject(shareDataStr, ResourceShareStartData.class);
        // Only a "STATE:200" reason, compared without regard to case, leads to start or stop
        // handling; any other reason disconnects and fails the stream.
        if ("STATE:200".equalsIgnoreCase(reason)) {
            if ("start".equals(shareData.getAction())) {
                // Marks that the open-whiteboard request is still owed, before connecting; it is
                // sent when the connection reports connected (handler case 5), or right away if
                // connect() returns false.
                openPending = true;
                ResourceShareStartData data = this.shareData;
                // With no URL, nothing connects, but the share data is still emitted, so the
                // subscriber still posts 15002.
                if (data.getUrl() != null && !data.getUrl().isEmpty()) {
                    StringBuilder oriURL = new StringBuilder();
                    oriURL.append(data.getUrl());
                    oriURL.append("&uid=");
                    oriURL.append(uid);
                    String s = oriURL.toString();

                    //服务器配置了白板地址时，用它替换原地址中的主机部分（原地址带端口时保留端口）
                    if (s.contains("://")
                            && s.contains("/sharing/")
                            && !TextUtils
                            .isEmpty(serverConfigURL)) {
                        L.i("origin white board url: " + s);
                        L.i("server config whiteBoardUrl: " + serverConfigURL);
                        // The text between "://" and "/sharing/" is the host part, with its port
                        // if it has one.
                        String originPath = s.substring(s.indexOf("://") + 3, s.indexOf
                                ("/sharing/"));
                        String rebuildPath = serverConfigURL;
                        // The original port is kept only when the configured address has none; for
                        // example, originPath "h1:8443" with serverConfigURL "h2" becomes
                        // "h2:8443", while serverConfigURL "h2:9000" is used as is.
                        if ((originPath.contains(":")) && (!serverConfigURL.contains(":")) &&
                                (originPath.split(":").length > 1)) {
                            rebuildPath = rebuildPath + ":" + originPath.split(":")[1];
                        }
                        // String.replace swaps every occurrence of the original host text in the
                        // whole URL, not just the first.
                        s = s.replace(originPath, rebuildPath);
                        L.i("rebuild white board url : " + s);
                    }

                    URI uri = null;
                    try {
                        uri = new URI(s);
                        // connect returns false when the same URI is already active or connecting;
                        // no connected event will follow, so the request is sent straight away
                        // here.
                        if (!this.connection.connect(uri)) {
                            if (openPending) {
                                openPending = false;
                                L.i("ShareModule", "openWhiteBoard() called");
                                // Same open request as handler case 5: type and url are always
                                // written, with JSON null for a missing url, and media and prop
                                // only when a url exists.
                                WhiteBoardOpMessage message = new WhiteBoardOpMessage("wb/0", 1,
                                        "1280x720");
                                JSONObject obj;
                                String jsonStr;
                                try {
                                    obj = new JSONObject();
                                    obj.put("type", message.getType());
                                    if (message.getUrl() == null) {
                                        obj.put("url", JSONObject.NULL);
                                    } else {
                                        obj.put("url", message.getUrl());
                                    }
                                    if (message.getUrl() != null) {
                                        obj.put("media", message.getMedia());
                                        obj.put("prop", message.getProp());
                                    }
                                    jsonStr = obj.toString();

                                    connection.sendText(jsonStr);
                                } catch (JSONException e) {
                                    connection.sendText(null);
                                }
                            } else {
                                // Taken only if the handler thread cleared openPending after it
                                // was set above; in that case the page list is requested instead.
                                BaseMessage message = new BaseMessage(BaseMessage.GetPages);

                                connection.sendText(JsonUtil.toJson(message));
                            }
                        }
                    } catch (URISyntaxException se) {
                        L.w("fail to construct uri for " + oriURL.toString());
                    }

                }
            } else {
                if ("stop".equals(shareData.getAction())) {
                    // The stream still emits the stopped share data, so the subscriber also posts
                    // 15003 and calls disconnect a second time.
                    this.connection.disconnect();
                }
            }
        } else {
            connection.disconnect();
            Message mes = Message.obtain();
            mes.what = 15003;
            MessageBus.getInstance().sendMessage(mes);
            // The error goes to the subscriber's error consumer, which only logs it; 15003 has
            // already been posted just above.
            return Observable.error(new Exception());
        }
        return Observable.just(shareData);
    }

    public final boolean isAnnotationWsActive() {
        L.i("ShareModule", "isAnnotationWsActive:" + connection.isActive());
        return connection.isActive();
    }

    public final void connectAnnotationWs(String url) {
        L.i("ShareModule", "connectAnnotationWs: " + url + " ,isAnnotationWsActive: " + isAnnotationWsActive());
        // An active session on the same URL is not reconnected; posting code 5 again restarts
        // pinging and resends the open or page request.
        if (isAnnotationWsActive()) {
            L.i("ShareModule", "isSameWsUrl, param url:" + url + ", wsUrl:" + wsUrl);
            if (TextUtils.equals(url, wsUrl)) {
                connection.notifyConnected();
                return;
            }
        }
        wsUrl = url;
        // URI.create throws IllegalArgumentException for a malformed URL, and that exception
        // reaches the caller.
        connection.connect(URI.create(url));
    }

    public final void disconnectAnnotationWs() {
        L.i("ShareModule", "disconnectAnnotationWs");
        wsUrl = "";
        // Only an active session is closed; one that is still connecting is left running.
        if (connection.isActive()) {
            connection.disconnect();
        }
    }

    /**
     * Sends the text from the handler thread (code 101), so it is queued behind any connection
     * events already waiting.
     */
    public final void sendToHandler(String jsonString) {
        Message connectMessage = Message.obtain();
        connectMessage.what = 101;
        connectMessage.obj = jsonString;
        if (handler != null) {
            handler.sendMessage(connectMessage);
        } else {
            L.i("ShareModule", "destroy has been called, handler is null");
        }
    }

    /**
     * Maps the connection's codes 1 to 6 to its methods, handles outgoing text (101) and line
     * flushes (102), and returns false so the Handler's own handleMessage also runs.
     */
    public final class WhiteBoardHandler implements Handler.Callback {

        @Override
        public final boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    connection.sendPing();
                    break;
                }
                case 2: {
                    connection.onPingTimeout();
                    break;
                }
                case 3: {
                    connection.onDisconnected();
                    break;
                }
                case 4: {
                    connection.reconnect();
                    break;
                }
                case 5: {
                    // Pinging starts before the first request, and openPending is cleared after
                    // either branch so the open request is sent only once per start.
                    connection.startPinging();
                    if (openPending) {
                        L.i("ShareModule", "open white board");
                        L.i("ShareModule", "openWhiteBoard() called");
                        WhiteBoardOpMessage message = new WhiteBoardOpMessage("wb/0", 1, "1280x720");
                        JSONObject obj;
                        String jsonStr;
                        try {
                            obj = new JSONObject();
                            obj.put("type", message.getType());
                            if (message.getUrl() == null) {
                                obj.put("url", JSONObject.NULL);
                            } else {
                                obj.put("url", message.getUrl());
                            }
                            if (message.getUrl() != null) {
                                obj.put("media", message.getMedia());
                                obj.put("prop", message.getProp());
                            }
                            jsonStr = obj.toString();

                            connection.sendText(jsonStr);
                        } catch (JSONException e) {
                            connection.sendText(null);
                        }
                    } else {
                        BaseMessage message = new BaseMessage(BaseMessage.GetPages);

                        connection.sendText(JsonUtil.toJson(message));
                    }
                    openPending = false;
                    break;
                }
                case 6: {
                    L.i("WhiteBoard handle text arrival-->: " + msg.obj.toString());
                    String jason = (String) msg.obj;
                    BaseMessage message;
                    try {
                        message = JsonUtil.toObject(jason, BaseMessage.class);
                        // Text that parses to no message is dropped without posting anything.
                        if (message == null) {
                            break;
                        }
                        // Line messages are batched: each one restarts a 200 ms quiet timer
                        // (102), and a batch larger than 512 is flushed at once.
                        if (BaseMessage.LineType == message.getType()) {
                            handler.removeMessages(102);
                            pendingMessages.add(jason);
                            // For example, the 513th buffered line flushes the batch at once; the
                            // 102 timer removed above is not re-armed, so no empty flush follows.
                            if (pendingMessages.size() > 512) {
                                dispatchCachedMessages();
                            } else {
                                handler.sendEmptyMessageDelayed(102, 200);
                            }

                        } else {
                            switch (message.getType()) {
                                // WhiteBoardOp has no break, so a WhiteBoardOp message is also
                                // parsed as a page list and then posted as 15001. A single message
                                // can therefore request all lines twice.
                                case BaseMessage.WhiteBoardOp:
                                    WhiteBoardOpMessage whiteBoardOpMessage = JsonUtil.toObject
                                            (jason, WhiteBoardOpMessage.class);
                                    if (whiteBoardOpMessage.getUrl() != null) {
                                        requestAllLines();
                                    }
                                case BaseMessage.PageList:
                                    PageListMessage page = JsonUtil.toObject(jason,
                                            PageListMessage.class);
                                    // A page list counts only when its current index c lies inside
                                    // the page list p; with 3 pages, c = 2 requests the lines but
                                    // c = 3 does not.
                                    if (page.getP() != null && !page.getP().isEmpty() && page
                                            .getC()
                                            >= 0 && page.getC() < page.getP().size()) {
                                        requestAllLines();
                                    }
                                default:
                                    Message actionMessage = Message.obtain();
                                    actionMessage.what = 15001;
                                    actionMessage.obj = jason;
                                    MessageBus.getInstance().sendMessage(actionMessage);
                                    break;
                            }
                        }

                    } catch (Exception e) {
                        // Any parse or cast error ends handling of this message; nothing is posted
                        // for it.
                        L.i("handle whiteboard data on Exception");
                    }
                    break;
                }
                case 101: {
                    connection.sendText((String) msg.obj);
                    break;
                }
                case 102: {
                    dispatchCachedMessages();
                    break;
                }
                default: {
                    break;
                }
            }
            return false;
        }

        private void dispatchCachedMessages() {
            Message actionMessage = Message.obtain();
            actionMessage.what = 15005;
            actionMessage.obj = pendingMessages;
            MessageBus.getInstance().sendMessage(actionMessage);
            pendingMessages = new ArrayList<>();
        }

        /**
         * Asks the server for every line by sending a GetLines message over the connection.
         */
        private void requestAllLines() {
            L.i("ShareModule", "getAllLines() called");
            BaseMessage message = new BaseMessage(BaseMessage.GetLines);
            L.i("whiteboard alex get All line: " + JsonUtil.toJson(message));
            connection.sendText(JsonUtil.toJson(message));
        }
    }
}
