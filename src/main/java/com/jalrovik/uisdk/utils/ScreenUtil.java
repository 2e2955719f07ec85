/*
 * Reads the screen size from display metrics, bar heights from framework dimension resources
 * looked up by name, and the notch from the window's current insets.
 */
package com.jalrovik.uisdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Screen, status bar, navigation bar and notch measures.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    /**
     * True when the activity's window shows a navigation bar right now.
     */
    public static boolean isNavigationBarExist(Activity activity) {
        // Judges by the decor's navigation bar background view: a missing or hidden view counts as
        // no bar.
        View bar = activity.getWindow().getDecorView().findViewById(android.R.id.navigationBarBackground);
        return bar != null && bar.getVisibility() == View.VISIBLE;
    }

    public static boolean hasNotch(Context context) {
        // Any positive top cutout inset counts as a notch.
        return getNotchHeight(context) > 0;
    }

    /**
     * Height of the display cutout at the top, 0 without one (or before Android P).
     */
    public static int getNotchHeight(Context context) {
        // Insets come from an activity's window, so a context that isn't an activity always gives
        // 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
            // Root insets are null before the view is attached, which also gives 0.
            WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                return cutout.getSafeInsetTop();
            }
        }
        return 0;
    }

    /**
     * Looks the name up among the framework's dimen resources; id 0 means the device doesn't
     * define it, and 0 px is returned.
     */
    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
