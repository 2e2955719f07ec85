package com.jalrovik.uisdk.utils;

import android.os.Build;

/**
 * Which vendor ROM the device runs.
 */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isMIUI() {
        // Decided from the manufacturer alone, ignoring case.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
