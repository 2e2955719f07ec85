// Stand-in for Umeng's Xiaomi push channel, which can't be had here: pushes come only through PushAgent.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey, boolean checkManifest) {
        // Only logs and ignores every argument, unlike Umeng's register, which registers with
        // Xiaomi push.
        Log.i("MiPushRegistar", "Xiaomi channel not available; pushes go through PushAgent");
    }
}
