/*
 * Sends feedback with one picture. An empty submit is refused with a toast, and a picture is added
 * through the camera entry of the picture picker. After text is typed, the submit must close the
 * screen and store the text and image on the server for the logged-in user. Native graphics mode
 * makes the magenta PNG written to the cache directory real image data for the upload.
 */
package com.peldadex.shell.ui.personal;

import com.peldadex.shell.HomeOrderFixtures;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.shell.R;
import com.peldadex.shell.ui.personal.help.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static com.peldadex.shell.ui.personal.TestBackend.await;
import static com.peldadex.shell.HomeOrderFixtures.row;
import static com.peldadex.shell.HomeOrderFixtures.server;
import static com.peldadex.shell.HomeOrderFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {

    @Test
    public void feedbackWithAPictureIsSent() throws Exception {
        String phone = HomeOrderFixtures.login();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // An empty description is rejected at once with a toast.
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals("还未填写任何问题描述", ShadowToast.getTextOfLatestToast());

        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "feedback-" + phone + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView pictures = (RecyclerView) activity.findViewById(R.id.rv_pictures);
        // The first row of the picture grid is the add slot; tapping it opens the picker options.
        row(pictures, 0).findViewById(R.id.layout_content).performClick();
        await(() -> activity.findViewById(R.id.tv_camera) != null);
        activity.findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The camera option starts the picker for a result, with the ACTION_CAMERA action and a
        // limit of 2 pictures.
        assertEquals("ACTION_CAMERA", pick.intent.getAction());
        assertEquals(2, pick.intent.getIntExtra("maxSelectNum", 0));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("imgList", new ArrayList<>(Arrays.asList(file.getPath()))));
        // The counter shows picked over limit: one returned path against maxSelectNum 2 gives 1/2.
        assertEquals("1/2", text(activity, R.id.tv_count));

        ((EditText) activity.findViewById(R.id.et_feedback)).setText("结账页偶尔卡住");
        // The input counter counts characters: the seven-character text against a limit of 100
        // gives 7/100.
        assertEquals("7/100", text(activity, R.id.tv_input_count));
        activity.findViewById(R.id.btn_commit).performClick();

        await(activity::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The first stored feedback entry for this user must hold the typed text and an image id
        // that resolves to an upload.
        JSONObject sent = server().user(phone).getJSONArray("feedback").getJSONObject(0);
        assertEquals("结账页偶尔卡住", sent.getString("text"));
        assertNotNull(server().upload(sent.getJSONArray("images").getString(0)));
    }
}
