/*
 * Holds the result of an update check (type, version name, md5, download URL and change log)
 * together with the state and handle of its download. It is Serializable, but the download handler
 * is transient, so a deserialized copy has a null handler while the state is kept.
 */
package com.peldadex.common.update;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.http.HttpHandler;
import com.peldadex.common.update.util.UpdateConstants;
import com.peldadex.framework.utils.FileUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 检查更新的返回数据
 */
public class UpdateResponse implements Serializable {

    /** 更新类型，取值见 UpdateStatus **/
    private int type;
    private String versionName;
    private String md5;
    private String apkUrl;
    private String updateLog;

    /**
     * Last known download state; unlike the handler, it survives serialization.
     */
    private HttpHandler.State state;
    /** 下载任务，不参与序列化 **/
    private transient HttpHandler<File> handler;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    /** 安装包保存路径，与 UpdateUtils.isAlreadyDownload 查找的文件一致 **/
    public String getSavePath(Context context) {
        // The file name is the md5 followed by the APK suffix, inside the apk directory, so the
        // same package always maps to the same path; createApkDir creates that directory when
        // needed.
        return new File(FileUtils.createApkDir(context), md5 + UpdateConstants.APK_SUFFIX).getAbsolutePath();
    }

    public HttpHandler.State getState() {
        return state;
    }

    public void setState(HttpHandler.State state) {
        this.state = state;
    }

    public HttpHandler<File> getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    /**
     * Builds the dialog text: an install prompt line when the package is already downloaded, then
     * the version line (empty name when null), then the change-log section only when the log is
     * non-empty. The StringBuilder itself is returned as the CharSequence.
     */
    public CharSequence formatUpdateLog(boolean apkDownloaded) {
        StringBuilder sb = new StringBuilder();
        if (apkDownloaded) {
            sb.append("最新版本已下载，是否安装？\n\n");
        }
        sb.append("最新版本：").append(versionName == null ? "" : versionName);
        if (!TextUtils.isEmpty(updateLog)) {
            sb.append("\n\n更新内容\n").append(updateLog);
        }
        return sb;
    }
}
