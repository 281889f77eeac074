/*
 * Resolves named subfolders of the app cache directory and creates them on every call. A failed
 * mkdirs is ignored, so the returned folder may not exist.
 */
package com.peldadex.sspicture;

import android.content.Context;

import java.io.File;

public class CacheConfigure {

    /** 上传前压缩过的图片 */
    public static File getCompressCacheDir(Context context) {
        return getDir(context, "compress");
    }

    /** 拍照、相册复制和裁剪得到的图片 */
    static File getPictureCacheDir(Context context) {
        return getDir(context, "sspicture");
    }

    private static File getDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }
}
