package com.easefun.polyvsdk.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕方向工具
 */
public class PolyvScreenUtils {

    /**
     * True when the context's current configuration is landscape.
     */
    public static boolean isLandscape(Context context) {
        // Portrait, square and undefined orientations all give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
