package com.dalvenex.mists.trainer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * 新订单提示音
 */
public class RingUtil {
    private static RingUtil instance;
    private Ringtone ringtone;

    /**
     * The context is not kept; one shared instance lets ring() see whether its last sound is still
     * playing.
     */
    public static synchronized RingUtil get(Context context) {
        if (instance == null) {
            instance = new RingUtil();
        }
        return instance;
    }

    /**
     * Plays the default notification sound once, only while the "isRing" switch of the settings
     * screen (agreement preferences) is on; a sound still playing is not started again.
     */
    public void ring(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences agreementSP = context.getSharedPreferences("agreement", Context.MODE_PRIVATE);
        // Off by default: no sound until the settings screen stores true.
        if (!agreementSP.getBoolean("isRing", false)) {
            return;
        }
        if (ringtone != null && ringtone.isPlaying()) {
            return;
        }
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The application context keeps the Ringtone from holding the calling screen.
        ringtone = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
        // getRingtone can return null; then nothing plays and the next call tries again.
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
