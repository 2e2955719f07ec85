/*
 * Throttles clicks by comparing the current wall-clock time with the time of the previous call,
 * held in static fields. Each threshold has its own method and its own timestamp, so the two never
 * affect each other.
 */
package com.jalrovik.uisdk.utils;

/**
 * Preventing rapid clicks from causing duplicate events
 */

public class ClickUtils {

    private static long lastClickTime;
    private static long lastClickTime5;
    private static final int MIN_CLICK_DELAY_TIME = 900;//prevent rapid click within 900ms
    private static final int MIN_CLICK_DELAY_TIME5 = 5000;//prevent rapid click within 5000ms

    /**
     * Returns true when at least 900 ms have passed since the previous call; the first call
     * returns true because lastClickTime starts at 0.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // The timestamp updates even when the click is rejected, so taps every 500 ms keep
        // returning false.
        lastClickTime = curClickTime;
        return flag;
    }

    public static boolean isFastClick5() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime5) >= MIN_CLICK_DELAY_TIME5) {
            flag = true;
        }
        lastClickTime5 = curClickTime;
        return flag;
    }
}
