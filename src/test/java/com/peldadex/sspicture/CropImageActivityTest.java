/*
 * Runs CropImageActivity from end to end. A 1500x1000 PNG with a red centre square and blue side
 * strips is written to the cache, and startPage launches the cropper for a result. Confirming must
 * return RESULT_OK and an "image" path that decodes to a 480x480 picture, red at its corner, which
 * shows that the centre square was kept and scaled down.
 */
package com.peldadex.sspicture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode is needed so that drawing, PNG encoding and getPixel work on real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    @Test
    public void cropReturnsScaledCentreSquare() throws Exception {
        // 1500x1000：左右各 250 像素蓝色，中间 1000x1000 红色
        Bitmap wide = Bitmap.createBitmap(1500, 1000, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Red covers x 250 to 1250, exactly the centred 1000x1000 square; the 250-pixel strips on
        // each side stay blue.
        new Canvas(wide).drawRect(250, 0, 1250, 1000, red);
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        FileOutputStream out = new FileOutputStream(source);
        wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CropImageActivity.startPage(host, source.getPath(), 7);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, request.requestCode);
        // Building from request.intent hands the cropper the source path and other extras that
        // startPage put there.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        crop.findViewById(R.id.btn_confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        Bitmap image = BitmapFactory.decodeFile(result.getStringExtra("image"));
        assertEquals(480, image.getWidth());
        assertEquals(480, image.getHeight());
        // Pixel (2,2) of the 480 output maps back to about x 250 + 2*1000/480 ≈ 254 in the source,
        // inside the red. A crop taken from the left edge would show blue here, and the loose
        // thresholds allow for resampling.
        int corner = image.getPixel(2, 2);
        assertTrue(Color.red(corner) > 200 && Color.blue(corner) < 60);
    }
}
