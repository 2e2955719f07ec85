/*
 * Keeps one app-wide WebSocket connection, built with the WsManager library over OkHttp, and
 * passes each incoming text frame to a single registered listener. getInstance returns the lazily
 * created singleton. init must run before the other calls, because it builds the connection,
 * attaches the status callbacks and starts connecting, and it stores the WsManager in a static
 * field that every method reads. Each time a connection opens, the callbacks send a login JSON
 * message built from TrainerApplication.CHATTTOKEN. When the server starts closing, they stop the
 * connection and start it again. sendDataD, disconnect and startconnect do nothing until init has
 * set the WsManager.
 */
package com.dalvenex.mists.trainer.listener;

import android.content.Context;
import android.util.Log;

import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.log.Logs;
import com.easefun.polyvsdk.http.HttpConfig;
import com.rabtman.wsmanager.WsManager;
import com.rabtman.wsmanager.listener.WsStatusListener;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWsManager {

    private final String TAG = getClass().getSimpleName();
    /**
     * Stays null until init succeeds, so every method that uses it checks for null first.
     */
    private static WsManager myWsManager;

    /**
     * Must be set before the first text frame arrives, because onMessage calls it with no null
     * check.
     */
    WsMangerListener wsMangerListener;
    private static MyWsManager wsManager;

    private Context context;

    /**
     * The first call creates the instance inside a lock on the class. The second null check inside
     * the lock stops two threads that both passed the outer check from each creating an instance.
     */
    public static MyWsManager getInstance() {
        if (wsManager == null) {
            synchronized (MyWsManager.class) {
                if (wsManager == null) {
                    wsManager = new MyWsManager();
                }
            }
        }
        return wsManager;
    }

    public void setListener(WsMangerListener wsMangerListener) {
        this.wsMangerListener = wsMangerListener;
    }

    /**
     * Each call builds a new client with a one-second ping interval and automatic reconnect, then
     * overwrites the static field with it.
     */
    public void init(Context mContext) {
        try {
            myWsManager = new WsManager.Builder(mContext)
                    .client(
                            new OkHttpClient().newBuilder()
                                    .pingInterval(1, TimeUnit.SECONDS)
                                    .retryOnConnectionFailure(true)  //设置自动重连
                                    .build()
                    )
                    .needReconnect(true)
                    .wsUrl(HttpConfig.WS)
                    .build();

            // The status listener is attached before startConnect so that the onOpen of the very
            // first connection is also handled.
            myWsManager.setWsStatusListener(wsStatusListener);
            myWsManager.startConnect();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG,"myWsManager-----Exception");
        }
    }

    /**
     *
     * 每次连接触发事件
     */
    private WsStatusListener wsStatusListener = new WsStatusListener() {
        // Runs on every open, including each reconnect, so the server receives the login message
        // again after every reconnection.
        @Override
        public void onOpen(Response response) {
            Log.d(TAG,"myWsManager-----onOpen");
            Log.e("onOpen", "服务器连接成功");
            sendDataD(sendData());
        }

        @Override
        public void onMessage(String text) {
            Log.e("onMessage", text);
            // Only text frames are forwarded to the app listener.
            wsMangerListener.RecieveMessage(text);
        }

        @Override
        public void onMessage(ByteString bytes) {
            // Binary frames are logged and dropped.
            Log.d(TAG,"MyWsManager-----onMessage");
        }

        @Override
        public void onReconnect() {
            Log.d(TAG,"MyWsManager-----onReconnect");
            Log.e("onReconnect", "服务器重连接中...");
        }

        @Override
        public void onClosing(int code, String reason) {
            Log.d(TAG,"MyWsManager-----onClosing");
            Log.e("onClosing", "服务器连接关闭中...");
            // A close started by the server is answered at once with stop followed by start, so
            // the connection is rebuilt instead of staying closed.
            if(myWsManager!=null){
                myWsManager.stopConnect();
                myWsManager.startConnect();
            }
        }

        @Override
        public void onClosed(int code, String reason) {
            Log.d(TAG,"MyWsManager-----onClosed");
            Log.e("onClosed", "服务器连接已关闭...");
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            Log.d(TAG,"MyWsManager-----onFailure");
            Log.e("onFailure", "服务器连接失败...");
        }
    };

    public void sendDataD(String str) {
        // Messages are sent only while the socket is connected. Otherwise they are dropped
        // silently, with no queue or retry. sendMessage's boolean result is only logged.
        if (myWsManager != null && myWsManager.isWsConnected()) {
            if (myWsManager.sendMessage(str)) {
                Log.e("onOpen sendMessage", "发送成功");
            } else {
                Log.e("onOpen sendMessage", "发送失败");
            }
        }
    }

    /**
     * Keeps the WsManager, so startconnect can reconnect later without another init.
     */
    public void disconnect(){
        if(myWsManager!=null){
            myWsManager.stopConnect();
        }
    }

    /**
     * Stopping before starting forces a fresh connection even when one is already open.
     */
    public void startconnect(){
        Logs.logE("conglian","conglian");
        if(myWsManager!=null){
            myWsManager.stopConnect();
            myWsManager.startConnect();
        }
    }

    /**
     * Builds the login payload with type "login", and sets userId and chatToken to the same
     * CHATTTOKEN value. If a put throws, the object built so far is still returned as JSON text.
     */
    private String sendData() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("type", "login");
            jsonObject.put("userId", TrainerApplication.CHATTTOKEN);
            jsonObject.put("chatToken", TrainerApplication.CHATTTOKEN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
