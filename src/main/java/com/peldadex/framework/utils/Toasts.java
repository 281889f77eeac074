/*
 * Shows short or long toasts from either a string resource id or a literal message, falling back
 * to a lazily cached application context when the caller passes none. The overloads that take a
 * context forward to the context-free ones on null, and those call check() to fill the shared
 * sContext before building the toast.
 */
package com.peldadex.framework.utils;

import android.content.Context;
import android.widget.Toast;

import com.peldadex.framework.BaseCpxApplication;

public class Toasts {

    /**
     * Public and mutable, so a context assigned from outside is used instead of the application
     * context; check() only fills it while it is null.
     */
    public static Context sContext;

    private static void check() {
        if (sContext == null) {
            sContext = BaseCpxApplication.getAppContext();
        }
    }

    public static void showShort(Context context,int strId) {
        // A null context goes to the overload that uses the cached application context, so
        // Toast.makeText never receives null from this path.
        if (context == null) {
            showShort(strId);
        }else {
            Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShort(Context context, String strId) {
        if (context == null) {
            showShort(strId);
        }else {
            Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLong(Context context,int strId) {
        if (context == null) {
            showLong(strId);
        }else {
            Toast.makeText(context, strId, Toast.LENGTH_LONG).show();
        }
    }

    public static void showLong(Context context, String strId) {
        if (context == null) {
            showLong(strId);
        }else {
            Toast.makeText(context, strId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * check() has to run first so that sContext is set before Toast.makeText reads it.
     */
    public static void showShort(int strId) {
        check();
        Toast.makeText(sContext, strId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String strMsg) {
        check();
        Toast.makeText(sContext, strMsg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int strId) {
        check();
        Toast.makeText(sContext, strId, Toast.LENGTH_LONG).show();
    }

    public static void showLong(String strMsg) {
        check();
        Toast.makeText(sContext, strMsg, Toast.LENGTH_LONG).show();
    }

}
