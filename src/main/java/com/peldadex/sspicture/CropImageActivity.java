/*
 * Shows a downsampled picture cropped to a centred square and, on confirm, writes it as a JPEG
 * into the picture cache and returns its path. startPage passes the source path in. onCreate
 * decodes and crops once into the cropped field, and onClick saves that same bitmap. Cancel, a
 * failed save or the back key all finish without setting RESULT_OK.
 */
package com.peldadex.sspicture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.peldadex.sspicture.utils.BitmapUtil;

import java.io.File;
import java.io.IOException;

/**
 * 把图片裁成居中的正方形（边长不超过 CROP_SIZE），确认后存入缓存，路径放在 extra "image" 里返回。
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    private static final int CROP_SIZE = 480;
    private Bitmap cropped;

    public static void startPage(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sspicture_activity_crop);
        String path = getIntent().getStringExtra("path");
        // Decoding at up to four times CROP_SIZE per side bounds memory to sides within 1920 while
        // leaving enough pixels for the square.
        Bitmap source = BitmapUtil.revitionImageSize(path, CROP_SIZE * 4, CROP_SIZE * 4, false);
        if (source == null) {
            Toast.makeText(this, R.string.sspicture_load_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropped = cropSquare(source);
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(cropped);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    private static Bitmap cropSquare(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        Matrix matrix = new Matrix();
        // The scale never enlarges. A 1920x1080 decode gives a side of 1080 and a scale of
        // 480/1080, about 0.44, producing a 480 square taken from x offset (1920-1080)/2 = 420. A
        // 300 side keeps scale 1.
        float scale = Math.min(1f, (float) CROP_SIZE / side);
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2,
                side, side, matrix, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Millisecond timestamp names keep repeated crops from overwriting each other.
            File file = new File(CacheConfigure.getPictureCacheDir(this), "CROP_" + System.currentTimeMillis() + ".jpg");
            try {
                BitmapUtil.saveBitmapToFile(cropped, file);
                setResult(RESULT_OK, new Intent().putExtra("image", file.getPath()));
            } catch (IOException e) {
                DebugLog.d("save cropped picture failed: " + e);
                Toast.makeText(this, R.string.sspicture_save_failed, Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
