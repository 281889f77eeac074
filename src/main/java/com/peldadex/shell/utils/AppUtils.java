/*
 * Static helpers shared by screens for navigation, login gating, forced updates, alert placement
 * and the install channel. The login and splash screens are named only by class-name strings,
 * which are compared with getClass().getName(). Renaming or moving either class therefore breaks
 * the login launch and the page match without any compile error.
 */
package com.peldadex.shell.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.peldadex.common.update.UpdateAgent;
import com.peldadex.shell.ShellApplication;
import com.peldadex.shell.config.AppConfig;
import com.peldadex.shell.network.UpdateImp;
import com.peldadex.shell.storage.sp.AccountSp;

/**
 * 页面跳转与应用级工具
 */
public class AppUtils {

    /**
     * This string must equal the fully qualified class name exactly, because it is used both to
     * launch the screen and to compare against it.
     */
    private static final String LOGIN_ACTIVITY = "com.peldadex.shell.ui.account.LoginActivity";

    private static final String SPLASH_ACTIVITY = "com.peldadex.shell.ui.splash.SplashActivity";

    public static void startActivity(Activity activity, Class<?> cls) {
        startActivity(activity, new Intent(activity, cls));
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 未登录时打开登录页
     *
     * @return true 需要登录
     */
    public static boolean checkNeedLogin(Activity activity) {
        // A logged-in user gets false and no screen is opened.
        if (AccountSp.isLogin()) {
            return false;
        }
        // The Intent targets the login class by name within this app's package.
        startActivity(activity, new Intent().setClassName(activity, LOGIN_ACTIVITY));
        return true;
    }

    /**
     * 服务器要求强制更新时, 不论网络类型检查更新并弹出更新框
     */
    public static void startUpdateDialog() {
        // A new UpdateImp is installed on each call, then the update runs with the application
        // context, so no activity is held.
        UpdateAgent.getInstance().setUpdateable(new UpdateImp()).forceUpdate(ShellApplication.getAppContext());
    }

    /**
     * 启动页与登录页不弹被踢下线的提示
     */
    public static boolean isNotAlertPage(Activity activity) {
        // A null or finishing activity counts as a page without alerts, so no dialog is attached
        // to a window that is closing.
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        String name = activity.getClass().getName();
        return LOGIN_ACTIVITY.equals(name) || SPLASH_ACTIVITY.equals(name);
    }

    /**
     * 页面销毁时它弹出的提示框随之关闭, 不会再回调 onDismiss, 这里清除提示框标记
     */
    public static void dismissLogoutDialog(Activity activity) {
        ShellApplication app = ShellApplication.getApp();
        // Only the current activity clears the flag; destroying any other page leaves it
        // untouched.
        if (app.getCurrentActivity() == activity) {
            app.setLogoutDialogShow(false);
        }
    }

    /**
     * 渠道: 清单 meta-data SHELL_CHANNEL, 没有时为默认渠道
     */
    public static String getAppChannel() {
        try {
            ApplicationInfo info = ShellApplication.getAppContext().getPackageManager()
                    .getApplicationInfo(ShellApplication.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // The value is read twice; a missing metaData bundle or a missing key both fall back
            // to the default channel.
            if (metaData != null && metaData.getString(AppConfig.CHANNEL_NAME) != null) {
                return metaData.getString(AppConfig.CHANNEL_NAME);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the stack trace is printed and the default channel is
            // returned.
            e.printStackTrace();
        }
        return AppConfig.CHANNEL_VALUE;
    }
}
