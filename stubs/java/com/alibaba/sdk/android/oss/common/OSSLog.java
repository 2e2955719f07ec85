// Stand-in for the Aliyun OSS SDK's logger, which can't be had here: writes to the Android log.
package com.alibaba.sdk.android.oss.common;

import android.util.Log;

public class OSSLog {

    private static final String TAG = "OSS-Android-SDK";

    /**
     * Always logs, unlike the SDK, which needs enableLog first.
     */
    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
