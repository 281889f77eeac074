/*
 * Static helpers for the device id, app version, screen size, dp conversion and the soft keyboard.
 * Those that take no Context read the application Context from BaseCpxApplication, so they need
 * that Application's onCreate to have run. dip2px and the keyboard helpers use the Context passed
 * in or the View's own.
 */
package com.peldadex.framework.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.peldadex.framework.BaseCpxApplication;

/**
 * 设备、应用信息与软键盘工具
 */
public class AndroidUtils {

    /**
     * Null before the Application's onCreate; helpers here would then throw a
     * NullPointerException.
     */
    private static Context getContext() {
        return BaseCpxApplication.getAppContext();
    }

    /**
     * 设备号；无权限或取不到时用 ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        String imei = null;
        try {
            // getDeviceId can throw without the phone permission; any exception is swallowed and
            // the ANDROID_ID fallback below is used.
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm == null ? null : tm.getDeviceId();
        } catch (Exception ignored) {
        }
        if (imei == null) {
            // Used whenever no id came back, whether from a missing service, a null result or an
            // exception.
            imei = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    private static PackageInfo getPackageInfo() {
        try {
            return getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail, so the checked exception
            // is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    private static DisplayMetrics getDisplayMetrics() {
        return getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dip at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static InputMethodManager getImm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftInput(View view) {
        if (view != null) {
            view.requestFocus();
            // Focus is requested first because the input method is shown for the focused view.
            getImm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 为当前获得焦点的 View 弹出软键盘
     */
    public static void showSoftInput(Activity activity) {
        // With no focused view, null is passed through and nothing happens.
        showSoftInput(activity.getCurrentFocus());
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            getImm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available for hiding.
        hideSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
    }

    /**
     * 点击输入框以外的区域时收起软键盘
     */
    public static void setHideIme(final Activity activity, View view) {
        // EditTexts keep their own touch handling, so tapping them can still open the keyboard.
        if (view instanceof EditText) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard(activity);
                // Returning false leaves the touch unconsumed, so the view's normal handling still
                // runs.
                return false;
            }
        });
        // Recurses so every non-EditText descendant gets the listener, replacing any
        // OnTouchListener it already had.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setHideIme(activity, group.getChildAt(i));
            }
        }
    }
}
