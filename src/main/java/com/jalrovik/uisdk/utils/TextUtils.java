package com.jalrovik.uisdk.utils;

/**
 * String checks where null counts as empty.
 */
public class TextUtils {

    /**
     * True for null and ""; whitespace is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null counts as empty here too, so this returns false for null.
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
