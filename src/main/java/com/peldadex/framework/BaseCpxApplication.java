/*
 * Saves the application Context in a static field during onCreate so static helpers can reach it
 * without a Context argument; before that, getAppContext returns null.
 */
package com.peldadex.framework;

import android.app.Application;
import android.content.Context;

/**
 * 应用基类，保存全局 Context 供工具类使用
 */
public class BaseCpxApplication extends Application {

    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
