// Stand-in for the Polyv video SDK's set-up, which can't be had here: keeps the application context; playback goes to the framework's VideoView.
package com.easefun.polyvsdk;

import android.content.Context;

public class VodConfig {

    private static Context appContext;

    public static void initPolyvCilent(Context context) {
        appContext = context.getApplicationContext();
    }
}
