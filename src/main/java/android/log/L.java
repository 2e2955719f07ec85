/*
 * Static wrappers that send each message to android.util.Log at info, debug, warning or error
 * level, under the given tag, or under DEFAULT_TAG when no tag is passed.
 */
package android.log;

import android.util.Log;

/**
 * The SDK's logger: every line goes to logcat under the SDK's own tag prefix.
 */
public final class L {

    private static final String DEFAULT_TAG = "NemoSDK";

    private L() {
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so callers may pass null
        // messages; every overload below does the same.
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(DEFAULT_TAG, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
