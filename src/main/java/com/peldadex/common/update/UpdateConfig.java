/*
 * Keeps three process-wide update switches in static fields with getters and setters. The defaults
 * are not forced, Wi-Fi only, and not silent. The values live only in memory and fall back to
 * these defaults when the process restarts.
 */
package com.peldadex.common.update;

public class UpdateConfig {
    /** 是否强制更新 **/
    private static boolean updateForce = false;
    /** 是否只在wifi下更新 **/
    private static boolean updateOnlyWifi = true;
    /** 是否静默下载 **/
    private static boolean silentDownload = false;

    public static boolean isUpdateForce() {
        return updateForce;
    }

    public static void setUpdateForce(boolean updateForce) {
        UpdateConfig.updateForce = updateForce;
    }

    public static boolean isUpdateOnlyWifi() {
        return updateOnlyWifi;
    }

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
        UpdateConfig.updateOnlyWifi = updateOnlyWifi;
    }

    public static boolean isSilentDownload() {
        return silentDownload;
    }

    public static void setSilentDownload(boolean silentDownload) {
        UpdateConfig.silentDownload = silentDownload;
    }
}
