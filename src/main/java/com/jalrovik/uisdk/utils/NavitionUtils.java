/*
 * Reads the framework's config_showNavigationBar flag by name; a device without that resource
 * counts as having no navigation bar.
 */
package com.jalrovik.uisdk.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Whether the device draws a software navigation bar.
 */
public final class NavitionUtils {

    private NavitionUtils() {
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }
}
