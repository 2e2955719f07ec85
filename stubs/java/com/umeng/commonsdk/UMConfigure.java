// Stand-in for the Umeng common SDK, which can't be had here: keeps the app key and push secret that PushAgent.register needs.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String pushSecret;
    private static boolean logEnabled;

    public static void preInit(Context context, String appkey, String channel) {
        // The channel is ignored here; Umeng's SDK reports it with its statistics.
        UMConfigure.appKey = appkey;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        preInit(context, appkey, channel);
        UMConfigure.pushSecret = pushSecret;
        if (logEnabled) {
            Log.i("UMConfigure", "init appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Event collection in sub-processes; there is no analytics cloud here, so nothing to do. */
    public static void setProcessEvent(boolean enabled) {
    }

    /** The app key given to preInit/init, or null before; PushAgent refuses to register without it. */
    public static String getAppKey() {
        return appKey;
    }

    /** The push secret given to init, or null before init. */
    public static String getMessageSecret() {
        return pushSecret;
    }
}
