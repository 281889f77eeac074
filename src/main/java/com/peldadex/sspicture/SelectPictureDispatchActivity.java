/*
 * An invisible step that obtains new pictures for a running selection. The camera action captures
 * one photo into a cache file exposed through a FileProvider, and any other action opens the
 * system picker for one or several images. The selection so far arrives in imgList, capped by
 * maxSelectNum. Picked content is copied into the picture cache and appended, and the whole list
 * is returned under imgList with RESULT_OK. A cancel from either app returns RESULT_CANCELED with
 * no data. cameraFile is saved and restored so it survives recreation.
 */
package com.peldadex.sspicture;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 没有界面：ACTION_CAMERA 交给系统相机拍照，ACTION_BUCKET 交给系统相册选图，
 * 把得到的图片放进缓存目录，连同传入的 imgList 一起以 RESULT_OK 返回。
 */
public class SelectPictureDispatchActivity extends Activity {

    public static final String ACTION_CAMERA = "ACTION_CAMERA";
    public static final String ACTION_BUCKET = "ACTION_BUCKET";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_BUCKET = 2;
    private static final int REQUEST_PERMISSION = 3;

    private ArrayList<String> imgList = new ArrayList<>();
    private int maxSelectNum;
    private File cameraFile;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to a single picture when the caller sets no limit.
        maxSelectNum = getIntent().getIntExtra("maxSelectNum", 1);
        List<String> selected = (List<String>) getIntent().getSerializableExtra("imgList");
        if (selected != null) {
            imgList.addAll(selected);
        }
        // A recreated instance launches nothing new. It only restores the pending photo path and
        // then waits for onActivityResult.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("cameraFile");
            cameraFile = path == null ? null : new File(path);
            return;
        }
        if (ACTION_CAMERA.equals(getIntent().getAction())) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            }
        } else {
            startBucket();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getPath());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty results array, which Android reports when the request is interrupted, is
        // treated as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            Toast.makeText(this, R.string.sspicture_camera_denied, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void startCamera() {
        cameraFile = newCacheFile(0);
        // getUriForFile needs this authority to belong to a registered FileProvider whose paths
        // cover the picture cache directory; otherwise it throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".sspicture.provider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // With EXTRA_OUTPUT and these grants, the camera app writes the full-size photo into the
        // cache file through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void startBucket() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is offered only when at least two more pictures fit. For example, a
        // maximum of 9 with 8 already chosen leaves room for 1, so only a single pick is offered.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum - imgList.size() > 1);
        startActivityForResult(intent, REQUEST_BUCKET);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, from either request, ends the flow as cancelled.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // An empty file means the camera reported success without writing, and the list is
            // then returned unchanged.
            if (cameraFile != null && cameraFile.length() > 0) {
                imgList.add(cameraFile.getPath());
            }
        } else if (data != null) {
            List<Uri> uris = new ArrayList<>();
            // Multi-select pickers report through ClipData and single picks through getData; both
            // are gathered into one list.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            // Picks beyond the remaining room are dropped: a maximum of 9 with 7 held keeps only
            // the first 2 of 5 returned URIs. If room is zero or negative, nothing is copied.
            int room = maxSelectNum - imgList.size();
            for (int i = 0; i < uris.size() && i < room; i++) {
                // The index suffix keeps file names distinct when several are copied within the
                // same millisecond.
                File file = newCacheFile(i);
                if (copy(uris.get(i), file)) {
                    imgList.add(file.getPath());
                }
            }
        }
        DebugLog.d("select picture: " + imgList);
        setResult(RESULT_OK, new Intent().putExtra("imgList", imgList));
        finish();
    }

    private File newCacheFile(int index) {
        return new File(CacheConfigure.getPictureCacheDir(this), "IMG_" + System.currentTimeMillis() + "_" + index + ".jpg");
    }

    /**
     * Returns false and deletes the partial file when copying fails, including on a
     * SecurityException from a revoked grant. Failed items are skipped, and the rest of the batch
     * continues.
     */
    private boolean copy(Uri uri, File file) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (IOException | SecurityException e) {
            DebugLog.d("copy picture failed: " + e);
            file.delete();
            return false;
        }
    }
}
