/*
 * Thin wrappers over android.util.Log that use the tag "Cpx" unless one is given; String.valueOf
 * turns a null message into "null" before it reaches Log.
 */
package com.peldadex.framework.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugLog {

    private static final String TAG = "Cpx";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
