/*
 * Answers whether the app may show a floating window by asking AppOpsManager, through reflection
 * on its checkOp(int, int, String) method, about op code 24 for the calling uid and this package.
 * check routes to checkOp only from API 19 on. apply and isSupported always return false, so this
 * gives a yes/no answer but no way to request the permission.
 */
package com.jalrovik.uisdk.view.floatwindow.floatting;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Floating window permission check for devices below API 23, based on AppOps.
 */
public class BelowApi23CompatImpl implements FloatingPermissionCompat.CompatImpl {
    private static final String TAG = "BelowApi23CompatImpl";

    @Override
    public boolean check(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            return checkOp(context, 24);
        }
        // 低于 Android 4.4 时不去检查 OP 权限,直接返回 true
        return true;
    }

    private boolean checkOp(Context context, int op) {
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // Outside an incoming binder call, Binder.getCallingUid returns this process's own
                // uid, so the op is checked for this app.
                int result = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                return result == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                // Any reflection or invocation failure is logged and treated as denied.
                Log.e(TAG, Log.getStackTraceString(e));
            }
            return false;
        } else {
            Log.e(TAG, "Below API 19 cannot invoke!");
        }
        return false;
    }

    @Override
    public boolean apply(Context context) {
        return false;
    }

    @Override
    public boolean isSupported() {
        return false;
    }
}
