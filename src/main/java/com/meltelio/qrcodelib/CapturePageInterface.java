/*
 * Contract for a barcode capture screen: it supplies a Handler, takes decoded results and redraws
 * its viewfinder.
 */
package com.meltelio.qrcodelib;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

public interface CapturePageInterface {
    Handler getHandler();

    void handleDecode(Result result, Bitmap barcode);

    void drawViewfinder();
}
