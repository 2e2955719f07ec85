package com.dalvenex.mists.trainer.utils;

import android.content.Context;

/**
 * dp 转 px
 */
public class DensityUtil {

    /**
     * Converts dp to pixels for the screen density, rounded to the nearest pixel; e.g. 10 dp is
     * 30 px at density 3.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 1 dp at
        // density 1.5 is 2 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
