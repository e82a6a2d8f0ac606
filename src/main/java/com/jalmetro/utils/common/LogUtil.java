package com.jalmetro.utils.common;

import android.util.Log;

/**
 * android.util.Log with a default tag; a null message is logged as "null".
 */
public class LogUtil {

    private static final String TAG = "CESA";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into "null", so Log never receives null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
