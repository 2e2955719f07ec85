package com.dalvenex.mists.trainer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 倒计时与时间戳
 */
public class TimeUtils {

    /**
     * Minutes and seconds left, e.g. 599000 ms gives "09:59". Used for the last minutes before an
     * order times out.
     */
    public static String getCountTimeByLong(long finishTime) {
        // Minutes are not capped at 59: 3600000 ms gives "60:00".
        int totalSeconds = (int) (finishTime / 1000);
        int minute = totalSeconds / 60;
        int second = totalSeconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    /**
     * Hours, minutes and seconds left, e.g. 86399000 ms gives "23:59:59". Used for the evaluation
     * deadline countdown.
     */
    public static String getCountTimeByLongTT(long finishTime) {
        long totalSeconds = finishTime / 1000;
        // Hours are not capped at 23: 90000000 ms gives "25:00:00".
        long hour = totalSeconds / 3600;
        long minute = (totalSeconds % 3600) / 60;
        long second = totalSeconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Parses "yyyy年MM月dd日H:m:ss" in the device time zone into Unix seconds; 0 if it cannot be
     * parsed.
     */
    public static long dateToStamp(String time) {
        // Built per call because SimpleDateFormat is not thread-safe. H and m take one or two
        // digits, so "9:5:00" and "09:05:00" both parse after the day part.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日H:m:ss", Locale.CHINA);
        try {
            Date date = format.parse(time);
            return date.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 0 doubles as the failure value.
        return 0;
    }
}
