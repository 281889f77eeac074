/*
 * Application object holding app-wide state: a static instance, the live activities tracked by a
 * lifecycle callback, the page the caller marks as current, pending update info and a flag for the
 * logged-out dialog. The callback registered in onCreate adds each created activity and removes it
 * when destroyed, also clearing currentActivity if it pointed there. exitApp finishes every listed
 * activity. logout clears stored account data and then posts events for subscribers.
 */
package com.peldadex.shell;

import android.app.Activity;
import android.os.Bundle;

import com.peldadex.common.update.UpdateResponse;
import com.peldadex.framework.BaseCpxApplication;
import com.peldadex.shell.external.eventbus.EventLogout;
import com.peldadex.shell.external.eventbus.SignOutEvent;
import com.peldadex.shell.external.ument.UmengAgent;
import com.peldadex.shell.storage.sp.AccountSp;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 应用入口
 */
public class ShellApplication extends BaseCpxApplication {

    /**
     * Set in onCreate, so getApp returns null before the application has been created.
     */
    private static ShellApplication instance;

    // 当前显示的页面
    private Activity currentActivity;

    // 所有未销毁的页面, 退出应用时关闭
    private final List<Activity> activities = new ArrayList<>();

    // 服务器返回的更新信息, 强制更新时每个页面都会提示
    private UpdateResponse updateResponse;

    // 被踢下线的提示框是否正在显示
    private boolean logoutDialogShow;

    public static ShellApplication getApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UmengAgent.init(this);
        // Only the created and destroyed callbacks do any work; the others are left empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing destroyed pages keeps the list from holding them and stops exitApp from
                // finishing them again.
                activities.remove(activity);
                // currentActivity changes only through setCurrentActivity, so it is cleared here
                // to avoid pointing at a destroyed page.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Nothing in this class sets the current page, so pages must call this themselves.
     */
    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public UpdateResponse getUpdateResponse() {
        return updateResponse;
    }

    public void setUpdateResponse(UpdateResponse updateResponse) {
        this.updateResponse = updateResponse;
    }

    public boolean isLogoutDialogShow() {
        return logoutDialogShow;
    }

    public void setLogoutDialogShow(boolean logoutDialogShow) {
        this.logoutDialogShow = logoutDialogShow;
    }

    /**
     * 退出登录: 清空账号数据, 通知各页面
     *
     * @param closePages 是否关闭主页以外的页面
     */
    public void logout(boolean closePages) {
        // Account data is cleared before either event is posted.
        AccountSp.clearUserData();
        if (closePages) {
            // SignOutEvent is posted only when closePages is true, while EventLogout is posted in
            // both cases.
            EventBus.getDefault().post(new SignOutEvent());
        }
        EventBus.getDefault().post(new EventLogout());
    }

    /**
     * 关闭所有页面, 退出应用
     */
    public void exitApp() {
        // Iterates over a copy, so removals made by the lifecycle callback cannot change the list
        // during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // The list is cleared directly because finish only schedules destruction. The later
        // destroy callbacks then remove from an empty list with no effect.
        activities.clear();
        currentActivity = null;
    }
}
