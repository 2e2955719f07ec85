/*
 * Reads the floating-window permission from vendor content providers and treats a mode of 0 as
 * granted. check looks up this package's row in a secure-provider table and falls back to a
 * permission-manager table when that yields no row or fails. apply opens the vendor's per-app
 * permission screen and calls goIntentSetting if that launch throws; it returns false either way.
 */
package com.jalrovik.uisdk.view.floatwindow.floatting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class VivoCompatImpl extends BrandCompatImpl {

    @Override
    public boolean check(Context context) {
        // Any non-zero mode counts as denied, including 1, the default of the second lookup.
        return getFloatPermissionStatus(context) == 0;
    }

    @Override
    public boolean apply(Context context) {
        try {
            Intent intent = new Intent();
            // NEW_TASK lets startActivity work from a non-Activity context such as the application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
            intent.putExtra("packagename", context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached for example when the vendor package is absent and startActivity throws
            // ActivityNotFoundException.
            goIntentSetting(context);
        }
        return false;
    }

    private int getFloatPermissionStatus(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        String pkgName = context.getPackageName();
        Uri uri = Uri
                .parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp");
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[]{pkgName};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (cursor != null) {
                cursor.getColumnNames();
                boolean isMoved = cursor.moveToFirst();
                if (isMoved) {
                    // Reads column "currentlmode". If that column is missing, getColumnIndex gives
                    // -1, getInt throws, and the catch falls through to the second lookup.
                    int currentmode = cursor.getInt(cursor.getColumnIndex("currentlmode"));
                    return currentmode;
                }
            }
            // Runs when the cursor is null or empty; this call completes before finally closes the
            // first cursor.
            return getFloatPermissionStatus2(context);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return getFloatPermissionStatus2(context);
    }

    private int getFloatPermissionStatus2(Context context) {
        int result = 1;
        String pkgName = context.getPackageName();
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps");
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[]{pkgName};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex("currentmode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
