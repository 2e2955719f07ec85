// Stand-in for the Umeng push SDK, which can't be had here: registers with a device token made from this device and hands pushes given to it to the app's handlers.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayDeque;

/**
 * One agent per application. There is no push cloud here: whoever plays it (e.g. a test) hands a
 * message to deliverMessage (arrival) and clickNotification (the user taps it).
 */
public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private int displayNotificationNumber;
    private final ArrayDeque<Integer> shownIds = new ArrayDeque<>();
    private int nextId = 1;

    private PushAgent(Context appContext) {
        this.context = appContext;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /** Most notifications kept in the bar; 0 keeps all. */
    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    /** Answers on the main thread: a token made from package, ANDROID_ID and app key, or a failure before UMConfigure.init. */
    public void register(final UPushRegisterCallback callback) {
        final String appKey = UMConfigure.getAppKey();
        final String secret = UMConfigure.getMessageSecret();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (appKey == null || secret == null) {
                    callback.onFailure("-1", "UMConfigure.init was not called");
                } else {
                    callback.onSuccess(deviceToken(appKey));
                }
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** A push arrives: the message handler builds its notification, which is shown. Runs on the calling thread. */
    public void deliverMessage(UMessage msg) {
        Notification notification = messageHandler.getNotification(context, msg);
        if (notification == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int id;
        synchronized (shownIds) {
            id = nextId++;
            shownIds.addLast(id);
            while (displayNotificationNumber > 0 && shownIds.size() > displayNotificationNumber) {
                nm.cancel(shownIds.removeFirst());
            }
        }
        nm.notify(id, notification);
    }

    /** The user taps the notification of msg: the click handler method named by msg.after_open runs. */
    public void clickNotification(UMessage msg) {
        if (UMessage.NOTIFICATION_GO_URL.equals(msg.after_open)) {
            clickHandler.openUrl(context, msg);
        } else if (UMessage.NOTIFICATION_GO_ACTIVITY.equals(msg.after_open)) {
            clickHandler.openActivity(context, msg);
        } else if (UMessage.NOTIFICATION_GO_CUSTOM.equals(msg.after_open)) {
            clickHandler.dealWithCustomAction(context, msg);
        } else {
            clickHandler.launchApp(context, msg);
        }
    }

    /**
     * Made locally, so stable for one package, device and app key; Umeng's own token comes from
     * its server.
     */
    private String deviceToken(String appKey) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + "/" + androidId + "/" + appKey;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.substring(0, 44);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
