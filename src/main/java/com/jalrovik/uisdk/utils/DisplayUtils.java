/*
 * Converts dp to pixels and hands the status bar height lookup to ScreenUtil.
 */
package com.jalrovik.uisdk.utils;

import android.content.Context;

/**
 * Display measures used by the floating views.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Rounds to nearest: 10 dip at density 2.75 gives 27.5, which becomes 28.
     */
    public static int dip2px(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }
}
