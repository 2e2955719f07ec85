/*
 * Checks the floating-window permission by API level: from 23 it calls Settings.canDrawOverlays
 * through reflection, and below 23 it reflects on AppOpsManager.checkOp for op code 24.
 * isSupported is true only from API 23. apply does nothing and returns false; VivoCompatImpl
 * overrides check and apply.
 */
package com.jalrovik.uisdk.view.floatwindow.floatting;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;

public class BrandCompatImpl implements FloatingPermissionCompat.CompatImpl {
    private static final String TAG = "BrandCompatImpl";


    @Override
    public boolean check(Context context) {
        boolean result;
        if (Build.VERSION.SDK_INT >= 23) {
            result = checkAbove23(context);
        } else {
            result = checkBelow23(context);
        }
        return result;
    }

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= 23;
    }

    private boolean checkAbove23(Context context) {
        // Starts true, so a reflection failure is logged and reported as granted.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                // canDrawOverlays is static, hence the null receiver.
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return result;
    }

    private boolean checkBelow23(Context context) {
        // Also reported as granted below API 19, where the AppOps lookup is skipped.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int op = (Integer) method.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
                // Only MODE_ALLOWED counts, so MODE_IGNORED or MODE_ERRORED give false, while an
                // exception keeps the default of true.
                result = op == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return result;
    }

    @Override
    public boolean apply(Context context) {
        return false;
    }
}
