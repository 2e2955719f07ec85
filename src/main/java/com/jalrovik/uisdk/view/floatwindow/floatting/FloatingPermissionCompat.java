package com.jalrovik.uisdk.view.floatwindow.floatting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Overlay ("floating window") permission checks, one implementation per kind of device.
 */
public final class FloatingPermissionCompat {

    private FloatingPermissionCompat() {
    }

    public interface CompatImpl {
        boolean check(Context context);

        boolean apply(Context context);

        boolean isSupported();

        /**
         * Opens the app's page in the system settings, where the user can allow the overlay.
         */
        default void goIntentSetting(Context context) {
            // This opens the app details page, not the overlay permission page itself.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            // The context may not be an Activity, and starting an activity from such a context
            // without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
