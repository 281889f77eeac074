/*
 * Stores strings and ints in one private preferences file. Each call fetches the preferences again
 * through the given Context. Writes use apply, so the value is visible at once but reaches disk
 * asynchronously, and no success flag is returned.
 */
package com.peldadex.shell.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class SpUtils {

    private static final String SP_NAME = "shell_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedPreferences(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    /**
     * A key written as a string makes getInt throw ClassCastException, so each key must keep a
     * single type.
     */
    public static int getSharedPreferences(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void setEditor(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static void setEditor(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }
}
