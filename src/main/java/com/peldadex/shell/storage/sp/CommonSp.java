/*
 * Keeps app-wide values in shared preferences through SpUtils under the SpKey.CommonKey names.
 * Each getter returns a fixed default when nothing has been saved. Every read and write uses the
 * application context from ShellApplication, so these static methods work without an activity.
 */
package com.peldadex.shell.storage.sp;

import android.content.Context;
import android.text.TextUtils;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.shell.ShellApplication;

/**
 * 通用数据保存类
 *
 */
public class CommonSp {
    /**
     * 上下文
     */
    private static Context getContext() {
        return ShellApplication.getAppContext();
    }

    /**
     * 保存区域版本号
     */
    public static void setDistrictVersion(String code) {
        SpUtils.setEditor(getContext(), SpKey.CommonKey.KEY_DISTRICTS_VERSION, code);
    }

    /**
     * 获取区域版本号
     */
    public static String getDistrictVersion() {
        // Returns "0" until a district version has been saved.
        return SpUtils.getSharedPreferences(getContext(), SpKey.CommonKey.KEY_DISTRICTS_VERSION, "0");
    }

    /**
     * 获取软件版本号
     */
    public static int getVersionCode() {
        // -1 means no version code has been stored yet. setVersionCode stores what
        // AndroidUtils.getVersionCode returns, so comparing that value with this one shows whether
        // it changed since the last save.
        int verionCode = SpUtils.getSharedPreferences(getContext(), SpKey.CommonKey.KEY_VERSION_CODE, -1);
        return verionCode;
    }

    /**
     * 设置软件版本号
     */
    public static void setVersionCode() {
        SpUtils.setEditor(getContext(), SpKey.CommonKey.KEY_VERSION_CODE, AndroidUtils.getVersionCode());
    }

    /**
     * 获取手机设置的唯一标识码
     */
    public static String getDeviceUuid() {
        return SpUtils.getSharedPreferences(getContext(), SpKey.CommonKey.KEY_DEVICE_UUID, "");
    }

    /**
     * 设置手机设置的唯一标识码
     */
    public static void setDeviceUuid(String uuid) {
        SpUtils.setEditor(getContext(), SpKey.CommonKey.KEY_DEVICE_UUID, uuid);
    }

    /**
     * 配置当前需要登录的独立版本号租户ID
     */
    public static String getCommercialTenantId() {
        return SpUtils.getSharedPreferences(getContext(), SpKey.CommonKey.KEY_COMMERCIAL_TENANT_ID, "");
    }

    /**
     * 配置当前需要登录的独立版本号租户ID
     *
     * @param tenantId
     */
    public static void setCommercialTenantId(String tenantId) {
        // Null and empty ids are both written as "", which matches the getter's default, so an
        // empty tenant id always reads back as "".
        if (TextUtils.isEmpty(tenantId)) {
            SpUtils.setEditor(getContext(), SpKey.CommonKey.KEY_COMMERCIAL_TENANT_ID, "");
        } else {
            SpUtils.setEditor(getContext(), SpKey.CommonKey.KEY_COMMERCIAL_TENANT_ID, tenantId);
        }
    }

}
