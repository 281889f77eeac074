/*
 * Turns views and bitmaps into PNG data. saveViewToImage draws a view into a new bitmap and writes
 * it to a cache file named with the current milliseconds. bitmapToByte compresses a bitmap in
 * memory. PNG is lossless, so the quality value of 100 has no effect.
 */
package com.peldadex.shell.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * 把 View 的内容保存为 PNG 图片, 返回文件路径
     */
    public static String saveViewToImage(View view) throws IOException {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Context context = view.getContext();
        // getExternalCacheDir returns null when external storage is unavailable, and then the
        // internal cache is used.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    /**
     * 图片转为 PNG 字节, bitmap 为空时返回 null
     *
     * @param needRecycle 转换后是否回收 bitmap
     */
    public static byte[] bitmapToByte(Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling happens after compress, because the bytes are already in out; a caller that
        // passes true must not touch the bitmap again.
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
