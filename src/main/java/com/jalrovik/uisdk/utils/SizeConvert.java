package com.jalrovik.uisdk.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to px at the density of the given context, or of the system when none is given.
 */
public final class SizeConvert {

    private SizeConvert() {
    }

    /**
     * Uses the system resources, so density overrides of an app context do not apply here. 3dp at
     * density 1.5 is 4.5, which rounds to 5.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
