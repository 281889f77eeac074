/*
 * A Robolectric test that drives CaptureActivity end to end without a camera by feeding synthetic
 * NV21 preview frames. It launches the activity through startPage from a host activity, sends one
 * blank frame, then repeatedly sends a frame with a drawn QR code while pumping the main looper
 * until an activity start appears. It then checks that the decoded text comes back as the result
 * extra of the given action, scoped to the app package, and that the capture screen finishes.
 */
package com.meltelio.qrcodelib.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.meltelio.qrcodelib.CreateQRCodeUtil;
import com.meltelio.qrcodelib.decoding.DecodeFormatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    private static final String ACTION = "com.peldadex.shell.ScanResult";

    @Test
    public void drawnQrCodeInPreviewFrameStartsActionWithResult() throws Exception {
        // Granted up front so setup does not stop at a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The capture intent is taken from the host's started activities rather than built
        // directly, so the extras set by startPage are covered.
        CaptureActivity.startPage(host, DecodeFormatManager.QR_CODE_FORMATS, ACTION, null);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // 相机默认预览 640x480：先送一帧空白画面（解不出，不能挡住后面的帧），再送带二维码的帧
        Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        capture.onPreviewFrame(toNv21(frame), null);
        // A 300x300 code drawn at (170,90) sits centred in the frame: 170+300+170 = 640 and
        // 90+300+90 = 480.
        new Canvas(frame).drawBitmap(CreateQRCodeUtil.createQRCode("self_check_1024", 300, 300, null), 170, 90, null);
        byte[] qrFrame = toNv21(frame);

        Intent started = null;
        // The result is polled. Each round resends the frame, waits 10 ms and drains the main
        // looper, so 300 rounds allow roughly three seconds before the assertion fails.
        for (int i = 0; i < 300 && started == null; i++) {
            capture.onPreviewFrame(qrFrame, null);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(capture).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(ACTION, started.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), started.getPackage());
        assertEquals("self_check_1024", started.getStringExtra("result"));
        assertTrue(capture.isFinishing());
    }

    /**
     * Builds a full-resolution luma plane using the 0.299/0.587/0.114 weights, followed by a
     * half-size chroma plane set to neutral 128. This gives a grayscale frame of width*height*3/2
     * bytes, which is 460800 for 640x480.
     */
    private static byte[] toNv21(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            nv21[i] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
        }
        for (int i = pixels.length; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        return nv21;
    }
}
