package com.easefun.polyvsdk.util;

import java.util.Locale;

/**
 * 播放时间格式化工具
 */
public class PolyvTimeUtils {

    /**
     * Formats a position in milliseconds as "mm:ss", or "hh:mm:ss" from one hour on. Partial
     * seconds are dropped, e.g. 65800 gives "01:05" and 3725000 gives "01:02:05". Negative values
     * count as 0.
     */
    public static String generateTime(long position) {
        // Clamping comes before the division, so a negative position prints "00:00" and never
        // shows minus signs.
        long totalSeconds = Math.max(position, 0) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        // Hours are not wrapped at 24, so 100 hours prints as "100:00:00".
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
