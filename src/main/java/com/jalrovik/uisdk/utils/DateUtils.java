/*
 * Converts between epoch timestamps, Date objects and formatted strings, and compares or subtracts
 * timestamps by calendar fields. Most methods build a new SimpleDateFormat on each call, using the
 * default locale and time zone unless one is named. As a result, day and year comparisons depend
 * on the device's zone. Some inputs are in seconds and others in milliseconds, as noted on each
 * method.
 */
package com.jalrovik.uisdk.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String TAG = "DateUtils";

    /**
     * Takes milliseconds and truncates them to whole seconds. It returns "mm:ss" when the value is
     * under an hour and "hh:mm:ss" otherwise: 65000 gives "01:05", and 3725000 gives "01:02:05".
     * Hours of 10 or more are not padded or wrapped.
     */
    public static String formatTime(long totalTime) {
        totalTime = totalTime / 1000;
        int hours = (int) (totalTime / 3600);
        int minute = (int) (totalTime % 3600 / 60);
        int second = (int) (totalTime % 60);
        if (hours == 0) {
            if (minute < 10) {
                if (second < 10) {
                    return "0" + minute + ":" + "0" + second;
                } else {
                    return "0" + minute + ":" + second;
                }
            } else {
                if (second < 10) {
                    return minute + ":" + "0" + second;
                } else {
                    return minute + ":" + second;
                }
            }
        } else {
            if (hours < 10) {
                if (minute < 10) {
                    if (second < 10) {
                        return "0" + hours + ":" + "0" + minute + ":" + "0" + second;
                    } else {
                        return "0" + hours + ":" + "0" + minute + ":" + second;
                    }
                } else {
                    if (second < 10) {
                        return "0" + hours + ":" + minute + ":" + "0" + second;
                    } else {
                        return "0" + hours + ":" + minute + ":" + second;
                    }
                }
            } else {
                if (minute < 10) {
                    if (second < 10) {
                        return hours + ":" + "0" + minute + ":" + "0" + second;
                    } else {
                        return hours + ":" + "0" + minute + ":" + second;
                    }
                } else {
                    if (second < 10) {
                        return hours + ":" + minute + ":" + "0" + second;
                    } else {
                        return hours + ":" + minute + ":" + second;
                    }
                }
            }
        }
    }

    /**
     * timeStamp to string
     * @param time
     * @param format
     * @return
     */
    public static String longToString(long time, String format) throws ParseException {
        // The value is formatted, parsed back and formatted again. The middle step drops any
        // fields the pattern lacks, so the result matches dateToString on the raw time.
        Date date = longToDate(time, format);
        return dateToString(date, format);
    }

    /**
     * string to date
     * @param time
     * @param format
     * @return
     */
    public static Date stringToDate(String time, String format) throws ParseException {
        // Throws ParseException when the text does not match the pattern.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = formatter.parse(time);
        return date;
    }

    /**
     * string to date, parse to date
     * @param time
     * @param format
     * @return
     */
    public static Date longToDate(long time, String format) throws ParseException {
        // The round trip keeps only the fields in the format. With "yyyy-MM-dd", for example, the
        // time of day is dropped and the Date becomes local midnight of that day.
        String d = dateToString(new Date(time), format);
        return stringToDate(d, format);
    }

    /**
     * date to string
     * @param date
     * @param format
     * @return
     */
    public static String dateToString(Date date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    /**
     * timeStamp second to string
     * @param time
     * @return
     */
    public static String lognToStringDate(long time) {
        // The input is in seconds and is scaled to milliseconds before formatting.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        return format.format(new Date(time * 1000));
    }

    /**
     * timeStamp milliSecond to Date
     * @param time
     * @return
     */
    public static String longToStringDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return format.format(new Date(time));
    }

    /**
     * timeStamp milliSecond to year
     * @param time
     * @return
     */
    public static String longToStringYear(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(new Date(time));
    }

    /**
     * timeStamp milliSecond to MM/dd
     * @param time
     * @return
     */
    public static String lognToStringDay(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        return format.format(new Date(time));
    }

    /**
     * timeStamp milliSecond to time
     * @param time
     * @return
     */
    public static String lognToStringHour(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    /**
     * timeStamp milliSecond to yyyy/MM/dd
     * @param time
     * @return
     */
    public static String lognToStringTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(new Date(time));
    }

    /**
     * timeStamp second to string
     * @param time
     * @return
     */
    public static String timeToStringDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        // The input is in seconds, so it is multiplied by 1000.
        return format.format(new Date(time * 1000));
    }

    /**
     * date to hour and minute
     * @param time
     * @return
     */
    public static String timeToStringMinuteSecond(Date time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        return sdf.format(time);
    }


    //Whether the two timestamps fall on the same day
    public static boolean isSampleDay(long A, long B) {

        // Both timestamps are rendered as local "yyyy-MM-dd" and split on "-". The day matches
        // only when the year, month and day-of-month differences are all zero.
        Date aDate = new Date(A);
        SimpleDateFormat formatDateA = new SimpleDateFormat(
                "yyyy-MM-dd");
        String dateA = formatDateA.format(aDate);

        Date bDate = new Date(B);
        SimpleDateFormat formatDateB = new SimpleDateFormat(
                "yyyy-MM-dd");
        // formatDateA is used for both dates; the two formatters share the same pattern, so the
        // output is identical.
        String dateB = formatDateA.format(bDate);

        if (TextUtils.isNotEmpty(dateA) && TextUtils.isNotEmpty(dateB)) {

            String[] dateIntA = dateA.split("-");
            String[] dateIntB = dateB.split("-");

            if (dateIntA.length >= 3 && dateIntB.length >= 3) {
                int dayA = Integer.parseInt(dateIntA[0]) - Integer.parseInt(dateIntB[0]);
                int dayB = Integer.parseInt(dateIntA[1]) - Integer.parseInt(dateIntB[1]);
                int dayC = Integer.parseInt(dateIntA[2]) - Integer.parseInt(dateIntB[2]);

                if (dayA == 0 && dayB == 0 && dayC == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return false;

    }

    /**
     * Whether A lies on a later day than B within the same year and month
     * @param A
     * @param B
     * @return
     */
    public static boolean isYesToDaySchedule(long A, long B) {

        // Compares local calendar fields. The result is true only when A and B fall in the same
        // year and month and A's day-of-month is strictly greater than B's. The gap does not have
        // to be exactly one day.
        Date aDate = new Date(A);
        SimpleDateFormat formatDateA = new SimpleDateFormat(
                "yyyy-MM-dd");
        String dateA = formatDateA.format(aDate);

        Date bDate = new Date(B);
        SimpleDateFormat formatDateB = new SimpleDateFormat(
                "yyyy-MM-dd");
        String dateB = formatDateA.format(bDate);

        if (TextUtils.isNotEmpty(dateA) && TextUtils.isNotEmpty(dateB)) {

            String[] dateIntA = dateA.split("-");
            String[] dateIntB = dateB.split("-");

            if (dateIntA.length >= 3 && dateIntB.length >= 3) {

                // Day-of-month of A, compared with B's day below.
                int C_day = Integer.parseInt(dateIntA[2]);

                int E_day = Integer.parseInt(dateIntB[2]);

                int dayA = Integer.parseInt(dateIntA[0]) - Integer.parseInt(dateIntB[0]);
                int dayB = Integer.parseInt(dateIntA[1]) - Integer.parseInt(dateIntB[1]);

                if (dayA == 0 && dayB == 0) {
                    if (C_day > E_day) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        return false;
    }


    /**
     * Returns only the hour component of A minus B after whole days are removed, in the range -23
     * to 23. For example, a gap of 26 h 30 min gives 2. A negative difference gives a negative
     * result because Java's % keeps the sign of the dividend.
     */
    public static long hourInterval(long A, long B) {
        Date aDate = new Date(A);
        Date bDate = new Date(B);
        long aday = aDate.getTime();
        long bday = bDate.getTime();
        long diff = aday - bday;
        // The products fit in int: 3,600,000 and 86,400,000.
        long nh = 1000 * 60 * 60;
        long nd = 1000 * 60 * 60 * 24;
        long diffhours1 = diff % nd / nh;
        return diffhours1;
    }

    /**
     * Returns only the minute component of A minus B after whole days and hours are removed. A gap
     * of 26 h 30 min gives 30, and the result is negative when A is earlier than B.
     */
    public static long minuteInterval(long A, long B) {
        Date aDate = new Date(A);
        Date bDate = new Date(B);
        long aday = aDate.getTime();
        long bday = bDate.getTime();
        long diff = aday - bday;
        long nd = 1000 * 60 * 60 * 24;
        long nh = 1000 * 60 * 60;
        long nm = 1000 * 60;
        long diffmin1 = diff % nd % nh / nm;
        return diffmin1;
    }

    //Judge the year
    public static boolean isSampleYear(long A, long B) {
        // Returns true when both timestamps fall in the same local calendar year; month and day
        // are ignored.
        Date aDate = new Date(A);
        SimpleDateFormat formatDateA = new SimpleDateFormat(
                "yyyy-MM-dd");
        String dateA = formatDateA.format(aDate);

        Date bDate = new Date(B);
        SimpleDateFormat formatDateB = new SimpleDateFormat(
                "yyyy-MM-dd");
        String dateB = formatDateA.format(bDate);

        if (TextUtils.isNotEmpty(dateA) && TextUtils.isNotEmpty(dateB)) {

            String[] dateIntA = dateA.split("-");
            String[] dateIntB = dateB.split("-");

            if (dateIntA.length >= 3 && dateIntB.length >= 3) {
                int dayA = Integer.parseInt(dateIntA[0]) - Integer.parseInt(dateIntB[0]);
                if (dayA == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }


    /**
     * Returns the number of whole days between two millisecond timestamps
     *
     * @param A timestamp in milliseconds
     * @param B timestamp in milliseconds, 0 yields 0
     * @return days
     */
    public static long dayInterval(long A, long B) {
        // B of 0 is treated as unset and yields 0 days instead of a gap measured from the epoch.
        if (B == 0) {
            return 0;
        }
        // Integer division truncates toward zero, so 47 hours gives 1 day and A earlier than B
        // gives a negative count.
        return (A - B) / 1000 / 60 / 60 / 24;
    }

    /**
     * Whether it is a new user
     *
     * @param userDate
     * @return
     */
    public static boolean isRegistNewUser(long userDate) {
        // True when the timestamp in milliseconds is strictly after a fixed cutoff parsed by
        // str2Long. If that parse fails, the cutoff becomes 0 and any positive timestamp counts.
        if (userDate > str2Long("2020-02-03 00:00:00")) {
            return true;
        }
        return false;
    }


    private static long str2Long(String date) {
        try {
            // Parses with the CHINA locale and the default time zone. Any failure, including a
            // null parse result, is caught and turned into 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
        } catch (Throwable throwable) {
            return 0;
        }
    }

    /**
     * Gets the minute part of the difference, without days and hours
     *
     * @param startTime time
     * @param endTime   time
     * @return long
     */
    public static long minuteDifferent(long startTime, long endTime) {
        Date aDate = new Date(startTime);
        Date bDate = new Date(endTime);
        // Note the order: endTime minus startTime, the reverse of the A-minus-B methods above.
        long different = bDate.getTime() - aDate.getTime();
        long day = different / (24 * 60 * 60 * 1000);
        long hour = (different / (60 * 60 * 1000) - day * 24);
        // Removes whole days and hours to leave the minute part. With a gap of 95,400,000 ms: day
        // 1, hour 26-24 = 2, min 1590-1440-120 = 30.
        long min = ((different / (60 * 1000)) - day * 24 * 60 - hour * 60);
        return min;
    }


    public static long minuteRegister(long startTime, long endTime) {
        Date aDate = new Date(startTime);
        Date bDate = new Date(endTime);
        // Same arithmetic as minuteDifferent: the minutes left after whole days and hours are
        // taken from endTime minus startTime.
        long different = bDate.getTime() - aDate.getTime();
        long day = different / (24 * 60 * 60 * 1000);
        long hour = (different / (60 * 60 * 1000) - day * 24);
        long min = ((different / (60 * 1000)) - day * 24 * 60 - hour * 60);
        return min;
    }

    //Time conversion
    public static String longTimeToString(long A) {
        Date date = new Date(A);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }
    /**
     * This overload takes a long and returns a string; it formats rather than parses, unlike the
     * two-argument stringToDate.
     */
    public static String stringToDate(long A){
        Date date = new Date(A);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return sdf.format(date);
    }

    /**
     * This single-argument overload returns "MM/dd HH:mm" text, unlike longToDate(long, String),
     * which returns a Date.
     */
    public static String longToDate(long A){
        Date date = new Date(A);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
        return sdf.format(date);
    }

    /**
     * Convert date to timestamp.
     *
     * @param dateStr string date
     * @return
     */
    public static String dateToStamp(String dateStr) {
        // Parses "yyyy-MM-dd HH:mm" in local time and returns the epoch milliseconds as a decimal
        // string. It returns null on a parse error, so callers must check before use.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        Date date;
        try {
            date = simpleDateFormat.parse(dateStr);
            long ts = date.getTime();
            String res = String.valueOf(ts);
            return res;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Take out the name of the day of the week
     *
     * @param time timestamp
     * @return
     */
    public static String getWeek(long time) {
        String Week = "";
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value maps to
        // one short Chinese weekday label. The day is taken in the default time zone.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int wek = c.get(Calendar.DAY_OF_WEEK);
        if (wek == 1) {
            Week += "周日";
        }
        if (wek == 2) {
            Week += "周一";
        }
        if (wek == 3) {
            Week += "周二";
        }
        if (wek == 4) {
            Week += "周三";
        }
        if (wek == 5) {
            Week += "周四";
        }
        if (wek == 6) {
            Week += "周五";
        }
        if (wek == 7) {
            Week += "周六";
        }
        return Week;
    }
    /**
     * Formats a timestamp in chat style: time of day for today, yesterday, month and day within
     * the current year, otherwise year/month/day.
     */

    public static String getChatTime(long timestamp) {
        String timeFormat = "";
        String yearTemp = "";
        String MonthTemp = "";
        String dayTemp = "";
        int hour = 0;
        String minute = null;
        int sec =  0;

        DecimalFormat d = new DecimalFormat("00");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // DateFormat.format(Object) accepts the boxed Long as a Number of epoch milliseconds. The
        // fixed "yyyy-MM-dd HH:mm:ss" pattern guarantees three date parts and three time parts, so
        // the splits below always have indexes 0 to 2.
        String timeString = sdf.format(timestamp);
        String[] timeStringArray = timeString.split(" ");
        if (timeStringArray.length > 0) {
            String yearMontDay = timeStringArray[0];
            String[] yearMontDay2 = yearMontDay.split("-");
            for (int j = 0; j < yearMontDay2.length; j++) {
                yearTemp = yearMontDay2[0];
                MonthTemp = yearMontDay2[1];
                dayTemp = yearMontDay2[2];
            }

            String timer = timeStringArray[1];
            String[] timer2 = timer.split(":");
            for (int k = 0; k < timer2.length; k++) {
                hour = Integer.valueOf(timer2[0]);
                minute = timer2[1];
                sec = Integer.valueOf(timer2[2]);
            }
            // The timestamp's parts are compared with the current local date to pick the case.
            final Calendar calendar = Calendar.getInstance();
            // Get the year
            int curYear = calendar.get(Calendar.YEAR);
            // Get the month
            int curMonth = calendar.get(Calendar.MONTH) + 1;
            // Get the day
            int curDay = calendar.get(Calendar.DAY_OF_MONTH);
            int curHour = calendar.get(Calendar.HOUR_OF_DAY);
            int curMinute = calendar.get(Calendar.MINUTE);
            int curSec = calendar.get(Calendar.SECOND);
            int DAY = calendar.get(Calendar.DAY_OF_WEEK);

            // For today, a Chinese day-part label is picked by hour range, followed by an unpadded
            // hour and the two-digit minute. For example, 09:05 falls in the 9 to 11 range and
            // shows "9:05"; hour 0 is shown as "12".
            if (Integer.valueOf(yearTemp) == curYear && Integer.valueOf(MonthTemp) == curMonth && Integer.valueOf(dayTemp) == curDay) {
                if (hour <= 6) {
                    if (hour == 0) {
                        timeFormat = "凌晨 12:" + minute;
                    } else {
                        timeFormat = "凌晨 " + hour + ":" + minute;
                    }
                } else if (hour > 6 && hour <= 8) {
                    timeFormat = "早上 " + hour + ":" + minute;
                } else if (hour > 8 && hour <= 11) {
                    timeFormat = "上午 " + hour + ":" + minute;
                } else if (hour > 11 && hour <= 12) {
                    timeFormat = "中午 " + hour + ":" + minute;
                } else if (hour > 12 && hour <= 17) {
                    timeFormat = "下午 " + hour + ":" + minute;
                } else if (hour > 17 && hour <= 19) {
                    timeFormat = "傍晚 " + hour + ":" + minute;
                } else if (hour > 19) {
                    timeFormat = "晚上 " + hour + ":" + minute;
                } else {
                    timeFormat = " ";
                }
            } else if (Integer.valueOf(yearTemp) == curYear && Integer.valueOf(MonthTemp) == curMonth && curDay - Integer.valueOf(dayTemp) == 1) {
                timeFormat = "昨天";
            } else if (Integer.valueOf(yearTemp) == curYear) {
                // For other days in this year, month and day are shown. Integer.valueOf strips
                // leading zeros, so "03" becomes 3.
                timeFormat = Integer.valueOf(MonthTemp) + "月" + Integer.valueOf(dayTemp) + "日";
            } else {
                // For other years, the format is year/month/day without zero padding.
                timeFormat = Integer.valueOf(yearTemp)+"/"+Integer.valueOf(MonthTemp)+"/"+Integer.valueOf(dayTemp);
            }
        }
        return timeFormat;
    }
    /**
     * Timestamp to HH:mm time
     */

    public static String  stampToDate(long s){
        String res;
        // Only the local hour and minute are kept; the date part is dropped.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "HH:mm");
        Date date = new Date(s);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * Time to timestamp
     */

    public static long timeToStamp(String time) {
        // end starts at the current time. If parsing fails, the exception is only printed, and the
        // method returns the current timestamp instead of throwing.
        Date end = new Date();
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        try {
            end = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return end.getTime();
    }
}
