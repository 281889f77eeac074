/*
 * Turns text into a black-and-white QR code bitmap with zxing and can stamp a logo in its centre.
 * The encoder is given UTF-8 and a one-module margin. Only when a logo is passed does it also get
 * the highest error-correction level, so the modules the logo covers can still be recovered.
 */
package com.meltelio.qrcodelib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class CreateQRCodeUtil {

    /**
     * 生成 width x height 的二维码；logo 不为空时画在中间（占边长的五分之一），并用最高容错级别。
     * 内容无法编码时返回 null。
     */
    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        if (logo != null) {
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        }
        // The matrix can come out larger than the requested size when the code needs more modules,
        // so the bitmap takes its size from the matrix rather than from the arguments.
        width = matrix.getWidth();
        height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Fills row by row: module (x, y) goes to index y * width + x, black when set and
                // white otherwise.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (logo != null) {
            // The logo square's side is a fifth of the shorter side; for example, 500x500 gives a
            // 100-pixel square at left = top = 200.
            int size = Math.min(width, height) / 5;
            int left = (width - size) / 2;
            int top = (height - size) / 2;
            // A bitmap built from a pixel array is immutable, and a Canvas needs a mutable bitmap,
            // hence the copy.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // A null source rect scales the whole logo into the square, and a null paint draws
            // with defaults.
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
        }
        return bitmap;
    }
}
