/*
 * File helpers that treat a null file or an empty path as absent, plus the APK download directory
 * and file-name extraction.
 */
package com.peldadex.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    public static boolean isExist(File file) {
        return file != null && file.exists();
    }

    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        // Returns false both when the file is absent and when the delete fails.
        return isExist(path) && new File(path).delete();
    }

    /**
     * 安装包下载目录，不存在时创建
     */
    public static File createApkDir(Context context) {
        // The external app files dir can be null when storage is unavailable, in which case an apk
        // folder under internal storage is used.
        File dir = context.getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "apk");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 路径中最后一个分隔符后的文件名
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        // lastIndexOf gives -1 when there is no separator, so +1 returns the whole string;
        // "a/b.apk" gives "b.apk".
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }
}
