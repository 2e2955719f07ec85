package com.jalrovik.uisdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.jalrovik.uisdk.XyCallActivity;

import java.util.List;

/**
 * Where the app's tasks and the call screen are.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Brings the activity's task back to the front (after screen sharing sent it to the back).
     */
    public static void moveTaskToFront(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Needs the REORDER_TASKS permission; WITH_HOME puts the home screen behind the task.
            am.moveTaskToFront(activity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
        }
    }

    /**
     * True when the call screen is the activity shown.
     */
    public static boolean isXyCallForeground(Activity activity) {
        // Identity check on the stored call activity; hasWindowFocus is false while a dialog or
        // the notification shade covers it.
        return XyCallActivity.xyCallActivity == activity && activity.hasWindowFocus();
    }

    /**
     * True when one of the app's processes is in the foreground.
     */
    public static boolean isAppForeground(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only a process named exactly as the package counts, so secondary processes never do.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.processName.equals(activity.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
