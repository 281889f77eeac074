/*
 * Runs a camera scan screen. Preview frames go to a background HandlerThread for zxing decoding,
 * one frame at a time. The first decoded text is sent as extra "result" in an intent with the
 * caller's action, limited to this app's package, and then the screen closes. The camera opens
 * only once permission is granted, and preview starts only when both the camera and the surface
 * exist; whichever of the two arrives second calls startPreview. The camera is released in onPause
 * and reopened in onResume, while the decode thread lives from onCreate to onDestroy.
 */
package com.meltelio.qrcodelib.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.meltelio.qrcodelib.CapturePageInterface;
import com.meltelio.qrcodelib.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码页：相机预览帧在后台线程用 zxing 解码，解出后以 action 启动本应用的页面，结果放在 extra "result" 里，然后关闭。
 */
public class CaptureActivity extends Activity implements CapturePageInterface, SurfaceHolder.Callback,
        Camera.PreviewCallback {

    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult does not compare
     * against it.
     */
    private static final int REQUEST_PERMISSION = 1;

    /**
     * Created with the activity, so it posts to the main looper; decode results come back through
     * it.
     */
    private final Handler handler = new Handler();
    private final MultiFormatReader reader = new MultiFormatReader();
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Set on the main thread when a frame is queued and cleared on the decode thread after a
     * failed attempt, hence volatile. While it is true, new frames are dropped, and after a
     * success it stays true, so no further frames are decoded.
     */
    private volatile boolean decoding;
    private SurfaceView sv_preview;
    /**
     * True between surfaceCreated and surfaceDestroyed; startPreview needs this flag and an open
     * camera.
     */
    private boolean hasSurface;
    private Camera camera;
    /**
     * Preview size read when the camera opens; every frame is decoded with these dimensions.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Action of the intent that is started after a successful decode.
     */
    private String action;

    /**
     * @param decodeFormats 要识别的码制，null 表示全部
     * @param action        解码成功后启动的 action
     * @param characterSet  二维码内容的字符集，null 表示自动判断
     */
    public static void startPage(Activity activity, Collection<BarcodeFormat> decodeFormats, String action,
                                 String characterSet) {
        // The formats are copied into an ArrayList so they travel as a Serializable extra; with
        // null the extra is absent and onCreate sets no format hint.
        Intent intent = new Intent(activity, CaptureActivity.class);
        if (decodeFormats != null) {
            intent.putExtra("decodeFormats", new ArrayList<>(decodeFormats));
        }
        intent.putExtra("action", action);
        intent.putExtra("characterSet", characterSet);
        activity.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_activity_capture);
        sv_preview = (SurfaceView) findViewById(R.id.sv_preview);
        sv_preview.getHolder().addCallback(this);
        action = getIntent().getStringExtra("action");

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Comes back as the ArrayList that startPage stored, or null when it was not given.
        Collection<BarcodeFormat> formats = (Collection<BarcodeFormat>) getIntent().getSerializableExtra("decodeFormats");
        if (formats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        String characterSet = getIntent().getStringExtra("characterSet");
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // Hints are set once here, and decodeWithState reuses them for every frame.
        reader.setHints(hints);

        // Decoding gets its own looper thread so zxing work does not block the camera callbacks.
        decodeThread = new HandlerThread("qrcode-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());

        // When the permission is missing, onResume skips opening the camera and
        // onRequestPermissionsResult opens it instead.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also reopens the camera after onPause has released it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first entry is read because only one permission was requested; a denial, or a
        // cancelled prompt with an empty array, closes the page.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            Toast.makeText(this, R.string.qrcode_camera_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void openCamera() {
        // Both onResume and the permission result can call this method; this check keeps a single
        // camera instance.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() returns null when there is no back-facing camera and throws when the
            // camera cannot be opened; either case ends the page.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, R.string.qrcode_camera_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Continuous focus is set only when the device lists it, since setParameters rejects
        // unsupported values.
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // The parameters are read again after setParameters, so the size matches what was applied.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        // Only the on-screen preview is rotated for portrait; frame bytes passed to onPreviewFrame
        // keep the sensor orientation, which is what decode reads.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        // If the surface already exists, preview starts here; otherwise surfaceCreated starts it.
        if (hasSurface) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            // The holder must be attached before startPreview; an IOException here ends the page.
            camera.setPreviewDisplay(sv_preview.getHolder());
            camera.startPreview();
            drawViewfinder();
        } catch (IOException e) {
            Toast.makeText(this, R.string.qrcode_camera_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onPause() {
        // The callback is removed before stopping so no frame arrives for a released camera, and
        // nulling the field lets openCamera reopen on resume.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Ends the decode looper; decode tasks still queued are dropped.
        decodeThread.quit();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A repeated create while the flag is already set is ignored.
        if (!hasSurface) {
            hasSurface = true;
            if (camera != null) {
                startPreview();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera keeps running until onPause.
        hasSurface = false;
    }

    /** 每一帧预览（NV21）；上一帧还在解码时丢掉这一帧。 */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Single-frame gate: a frame arriving while another is queued or being decoded is
        // discarded.
        if (decoding || data == null) {
            return;
        }
        decoding = true;
        // Copied into finals so the task uses the size that was current when the frame arrived.
        final int width = previewWidth;
        final int height = previewHeight;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(data, width, height);
                if (result == null) {
                    // A failed decode reopens the gate for the next frame; on success the gate
                    // stays closed.
                    decoding = false;
                    return;
                }
                // Hands the result back to the main thread, because handleDecode starts an
                // activity and finishes this one.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        handleDecode(result, null);
                    }
                });
            }
        });
    }

    private Result decode(byte[] data, int width, int height) {
        // NV21 frames begin with a width*height luminance plane, so cropping from (0, 0) at full
        // size covers the whole frame; false means no horizontal flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            // HybridBinarizer turns luminance into black and white, and decodeWithState applies
            // the hints set in onCreate.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // Reader state is reset after every attempt, whether it succeeded or failed.
            reader.reset();
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        // setPackage keeps the intent inside this app's own components.
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        intent.putExtra("result", result.getText());
        startActivity(intent);
        finish();
    }

    @Override
    public void drawViewfinder() {
        // Forces the viewfinder view from the layout to redraw.
        findViewById(R.id.v_viewfinder).invalidate();
    }
}
