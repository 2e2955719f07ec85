/*
 * Static helpers that turn loosely typed input into safe values: null-tolerant string checks,
 * number and boolean parsing with fallbacks, Base64 and URL decoding, duration formatting and hex
 * encoding. Each converter returns the caller's default instead of throwing when input is null or
 * does not parse.
 */
package android.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class BaseUtils {

    public final static String UTF8 = "UTF-8";

    private static final char[] DIGITS_LOWER = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String string) {
        // Null and "" are both empty; a string of spaces is not.
        return "".equals(maskNull(string));
    }

    /**
     * 判断字符串是否非空
     */
    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    /**
     * 将字符串进行Base64解码
     */
    public static String decode(String s, String v) {
        // Returns v both for null input and for text that is not valid Base64; valid input is
        // decoded and read as UTF-8 bytes.
        if (s == null) {
            return v;
        }
        try {
            return new String(Base64.decode(s, Base64.DEFAULT), UTF8);
        } catch (Exception ex) {
            return v;
        }
    }

    public static final int toInt(Object val, int defaultVal) {
        if (val == null) {
            return defaultVal;
        }
        try {
            // The text is trimmed first, so " 42 " gives 42, while "4.2" or a value beyond int
            // range gives defaultVal.
            return Integer.parseInt(val.toString().trim());
        } catch (RuntimeException e) {
            return defaultVal;
        }
    }


    public static final long toLong(Object val, long defaultVal) {
        if (val == null) {
            return defaultVal;
        }
        try {
            return Long.parseLong(val.toString().trim());
        } catch (RuntimeException e) {
            return defaultVal;
        }
    }

    public static final double toDouble(Object val, double defaultVal) {
        if (val == null) {
            return defaultVal;
        }
        try {
            return Double.parseDouble(val.toString().trim());
        } catch (RuntimeException e) {
            return defaultVal;
        }
    }

    public static final String toStr(Object val, String defaultVal) {
        if (val == null) {
            return defaultVal;
        }
        try {
            // Only the surrounding whitespace changes; any non-null object yields its trimmed
            // toString.
            return val.toString().trim();
        } catch (RuntimeException e) {
            return defaultVal;
        }
    }

    public static boolean getBoolean(String val) {
        if (val == null) {
            return false;
        }
        // Only "true" in any letter case gives true; "yes" or "1" give false.
        return Boolean.parseBoolean(val);
    }

    public static boolean getBoolean(String val, boolean defaultVal) {
        if (val == null) {
            return defaultVal;
        }
        return Boolean.parseBoolean(val);
    }

    public static boolean getBoolean(int val) {
        // Only positive numbers are true; 0 and negatives are false.
        return val > 0;
    }

    /**
     * 将对象转成字符串类型，如果对象为空，则返回空字符串
     */
    public static String escapeNull(Object val) {
        // Non-null values pass through String.valueOf, so a number 5 becomes "5".
        if (val == null) return "";

        return String.valueOf(val);
    }

    /**
     * 将空对象转成空字符
     */
    public static String escapeNull(String val) {
        if (val == null) return "";

        return val;
    }

    /**
     * 将空对象转成默认值
     */
    public static String escapeNull(String val, String defaultValue) {
        if (val == null) {
            return defaultValue;
        }

        return val;
    }

    /**
     * 字符串屏蔽空字符对象
     */
    public static String maskNull(String val) {
        return val == null ? "" : val;
    }

    /**
     * 将毫秒转为时分秒
     */
    public static String formatDuration(long timer) {
        // The milliseconds are narrowed to int before dividing, so the input must fit in int
        // range. For 3,725,000 the total is 3725 seconds, giving minute 62, hour 1 and second 5.
        int total = Long.valueOf(timer).intValue() / 1000;
        int minute = total / 60; // 分钟
        int hour = minute / 60; // 小时
        int second = total % 60; // 秒

        StringBuffer duration = new StringBuffer();
        // Hours appear only when non-zero, and then minutes wrap to 0-59: 3,725,000 gives
        // 01:02:05, while 125,000 gives 02:05. Hours of 100 or more print all their digits.
        if (hour > 0) {
            duration.append(hour < 10 ? ("0" + hour) : hour).append(":");
            minute = minute % 60;
        }
        duration.append(minute < 10 ? ("0" + minute) : minute).append(":")
                .append(second < 10 ? ("0" + second) : second);

        return duration.toString();
    }

    /**
     * 判断是否为字母
     */
    public static boolean matchLetter(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        } else {
            String check = "[a-zA-Z]";
            // The pattern must match the whole string, so only a single ASCII letter passes; "ab"
            // and "é" return false.
            if (str.matches(check))
                return true;
            else
                return false;
        }
    }

    /**
     * URL编码
     */
    public static String encodeURL(String text, String v) {
        try {
            // Uses form encoding, so a space becomes "+" rather than "%20"; v is returned only if
            // UTF-8 is unsupported.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return v;
        }
    }

    public static String dencodeURL(String text, String v) {
        try {
            // A malformed escape such as "%G1" raises IllegalArgumentException, which is not
            // caught here, so v covers only an unsupported charset.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return v;
        }
    }

    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // Masking before the unsigned shift keeps sign extension out, so byte -1 (0xFF) gives
            // "ff" and 0x3A gives "3a"; the output is always twice the input length.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    public static String encodeHexString(byte[] data) {
        return new String(encodeHex(data, DIGITS_LOWER));
    }

}
