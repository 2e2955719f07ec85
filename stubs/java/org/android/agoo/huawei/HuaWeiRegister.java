// Stand-in for Umeng's Huawei push channel, which can't be had here: pushes come only through PushAgent.
package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {

    public static void register(Application application) {
        // Only logs, unlike Umeng's register, which registers this device with Huawei push.
        Log.i("HuaWeiRegister", "Huawei channel not available; pushes go through PushAgent");
    }
}
