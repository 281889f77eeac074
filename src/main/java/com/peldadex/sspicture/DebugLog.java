/*
 * Sends debug messages to logcat under the module's single tag.
 */
package com.peldadex.sspicture;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "sspicture";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
