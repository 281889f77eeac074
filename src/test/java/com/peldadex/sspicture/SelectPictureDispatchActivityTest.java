/*
 * Robolectric tests of SelectPictureDispatchActivity's two actions. ACTION_BUCKET launches a
 * GET_CONTENT pick for images. The uris that come back in the result's ClipData are copied into
 * the cache dir and appended to the incoming imgList, with maxSelectNum capping the total.
 * ACTION_CAMERA launches an image capture that carries an EXTRA_OUTPUT uri, and the bytes written
 * to that uri come back as the one file in imgList. Each test plays the other app by feeding a
 * result through receiveResult, then reads "imgList" from the activity's result intent.
 */
package com.peldadex.sspicture;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectPictureDispatchActivityTest {

    /**
     * One application serves as the files dir, cache dir, content resolver and permission holder
     * for both tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    @Test
    public void bucketPicksAreCopiedIntoCacheUpToMaxSelectNum() throws Exception {
        // The sources go in the files dir, not the cache dir, so the cache-dir check on the result
        // shows that a copy was made.
        File a = writeFile("a.jpg", new byte[]{1, 2, 3});
        File b = writeFile("b.jpg", new byte[]{4, 5});
        Intent intent = new Intent(app, SelectPictureDispatchActivity.class).setAction("ACTION_BUCKET")
                .putExtra("maxSelectNum", 2).putExtra("imgList", new ArrayList<>(Arrays.asList("/old.jpg")));
        SelectPictureDispatchActivity activity = Robolectric.buildActivity(SelectPictureDispatchActivity.class, intent)
                .setup().get();

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Intent data = new Intent();
        // A ClipData with two items in order, a then b, is the shape of a multiple pick.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(a));
        clip.addItem(new ClipData.Item(Uri.fromFile(b)));
        data.setClipData(clip);
        // Delivers the pick's result back to the activity as if the chooser had returned it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, data);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<String> imgList = (List<String>) shadowOf(activity).getResultIntent().getSerializableExtra("imgList");
        // 1 existing path plus 2 picks, capped at 2, leaves the old path first and one copy after
        // it.
        assertEquals(2, imgList.size());
        assertEquals("/old.jpg", imgList.get(0));
        File copy = new File(imgList.get(1));
        assertTrue(copy.getPath().startsWith(app.getCacheDir().getPath()));
        // The bytes {1, 2, 3} identify the copy as a, so the first picked item is the one kept.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void cameraPhotoWrittenToOutputUriIsReturned() throws Exception {
        // Granted before the activity is built, so the capture intent is expected right after
        // setup.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(app, SelectPictureDispatchActivity.class).setAction("ACTION_CAMERA")
                .putExtra("maxSelectNum", 1);
        SelectPictureDispatchActivity activity = Robolectric.buildActivity(SelectPictureDispatchActivity.class, intent)
                .setup().get();

        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera app: it writes the photo through the content resolver to the
        // uri the activity chose.
        OutputStream out = app.getContentResolver().openOutputStream(output);
        out.write(new byte[]{9, 8, 7});
        out.close();
        // The result data is null, so the activity has to find the photo at its own output uri
        // rather than in the returned intent.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        List<String> imgList = (List<String>) shadowOf(activity).getResultIntent().getSerializableExtra("imgList");
        assertEquals(1, imgList.size());
        assertArrayEquals(new byte[]{9, 8, 7}, Files.readAllBytes(new File(imgList.get(0)).toPath()));
    }

    /**
     * Creates or overwrites the named file in the files dir with the given bytes.
     */
    private File writeFile(String name, byte[] bytes) throws Exception {
        File file = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }
}
