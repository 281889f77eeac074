/*
 * Static wrapper over Umeng analytics: init sets the app key and channel, onResume and onPause
 * track sessions, the page pair times pages by simple class name, and onEvent counts custom
 * events.
 */
package com.peldadex.shell.external.ument;

import android.app.Activity;
import android.content.Context;

import com.peldadex.shell.ShellApplication;
import com.peldadex.shell.config.AppConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计: 页面与事件
 */
public class UmengAgent {

    public static void init(Context context) {
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, AppConfig.UMENT_APP_KEY, AppConfig.CHANNEL_VALUE));
        // 页面由 onPageStart/onPageEnd 统计
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    /**
     * @param page Activity 或 Fragment, 以类名作为页面名
     */
    public static void onPageStart(Object page) {
        // Start and end derive the name the same way, so passing the same object to both keeps the
        // pair matched.
        MobclickAgent.onPageStart(page.getClass().getSimpleName());
    }

    public static void onPageEnd(Object page) {
        MobclickAgent.onPageEnd(page.getClass().getSimpleName());
    }

    public static void onEvent(String eventId) {
        // Uses the application context so events can be sent without an Activity.
        MobclickAgent.onEvent(ShellApplication.getAppContext(), eventId);
    }
}
