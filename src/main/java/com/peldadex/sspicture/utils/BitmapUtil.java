/*
 * Bitmap helpers for bounded decoding, JPEG size reduction and saving. revitionImageSize reads
 * only the header first to pick a power-of-two sample size, then decodes. compressImage re-encodes
 * at falling quality. saveBitmapToFile writes a full-quality JPEG.
 */
package com.peldadex.sspicture.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * 按 2 的倍数缩小读取图片，直到宽高都不超过 maxWidth x maxHeight；exact 为 true 时再按比例精确缩放到这个范围内。
     */
    public static Bitmap revitionImageSize(String path, int maxWidth, int maxHeight, boolean exact) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // In bounds-only mode, only outWidth and outHeight are filled. An unreadable file leaves
        // them at -1, so the loop exits at sample size 1 and the later decode returns null.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: 4000x3000 against 1920x1920 doubles the sample size to 4 (1000x750), the first
        // size that fits both bounds.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        // In exact mode, the sample size steps back once, decoding larger than the bounds
        // (2000x1500 in the example). The smooth rescale below then brings it to 1920x1440 from
        // more source pixels.
        if (exact && sampleSize > 1) {
            sampleSize /= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (!exact || bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap can return the same bitmap when no resize is needed, so only a
        // distinct source is recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * 逐步降低 JPEG 质量，直到图片不超过 maxKb KB（质量最低到 10）。
     */
    public static Bitmap compressImage(Bitmap image, int maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Integer KB division rounds down, so 100.9 KB passes a 100 KB limit. Quality steps 100,
        // 90, … down to 10 and stops there even if the image is still too large.
        while (baos.size() / 1024 > maxKb && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static void saveBitmapToFile(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
