/*
 * Reads the icon resource id declared for the app's application entry.
 */
package com.jalrovik.uisdk.utils;

import android.content.Context;

/**
 * Facts about the installed app.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int getAppIcon(Context context) {
        return context.getApplicationInfo().icon;
    }
}
