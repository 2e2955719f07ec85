// Stand-in for Umeng's OPPO push channel, which can't be had here: pushes come only through PushAgent.
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
        // Only logs, unlike Umeng's register, which registers this device with OPPO push.
        Log.i("OppoRegister", "OPPO channel not available; pushes go through PushAgent");
    }
}
