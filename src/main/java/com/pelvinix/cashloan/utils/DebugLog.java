package com.pelvinix.cashloan.utils;

import android.util.Log;

/**
 * Logs through android.util.Log; the one-argument forms use the tag "DebugLog".
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // Log refuses a null message, and callers pass exception messages that may be null
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
