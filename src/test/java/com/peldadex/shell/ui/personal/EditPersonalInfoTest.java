/*
 * Exercises the personal-info screen for a logged-in user. Nickname and gender are changed through
 * their dialogs, and an avatar goes through album pick, crop and upload. Setup opens the screen
 * and waits until it shows the logged-in phone, so each test starts only after the user info has
 * loaded. Changes are checked on the screen, in the server's user record and, where asserted, in
 * the account stored by AccountSp.
 */
package com.peldadex.shell.ui.personal;

import com.peldadex.shell.HomeOrderFixtures;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;

import com.peldadex.shell.R;
import com.peldadex.shell.storage.sp.AccountSp;
import com.peldadex.shell.ui.personal.editinfo.EditPersonalInfoActivity;
import com.peldadex.sspicture.CropImageActivity;
import com.peldadex.sspicture.SelectPictureDispatchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static com.peldadex.shell.ui.personal.TestBackend.await;
import static com.peldadex.shell.HomeOrderFixtures.server;
import static com.peldadex.shell.HomeOrderFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Bitmap compress and decode work on real pixels, which the avatar size
 * check relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPersonalInfoTest {

    private String phone;
    private EditPersonalInfoActivity activity;

    @Before
    public void open() throws Exception {
        phone = HomeOrderFixtures.login();
        activity = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
        // Waiting for the phone field makes sure the user fetch has finished before any test
        // clicks.
        await(() -> text(activity, R.id.tv_phone).equals(phone));
    }

    @Test
    public void nicknameIsSavedOnTheServerAndShown() throws Exception {
        activity.findViewById(R.id.ll_user_name).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.et_user_name);
        // The default nickname is the fixed prefix followed by the phone's characters from index 7
        // onward.
        assertEquals("用户" + phone.substring(7), input.getText().toString());
        // Padded input checks that the saved name is trimmed on screen, on the server and in local
        // storage.
        input.setText("  小明 ");
        dialog.findViewById(R.id.tv_dialog_commit).performClick();

        await(() -> text(activity, R.id.tv_user_name).equals("小明"));
        assertEquals("小明", server().user(phone).getString("userName"));
        assertEquals("小明", AccountSp.getUserInfo().getUserName());
    }

    @Test
    public void genderIsSavedOnTheServerAndShown() throws Exception {
        activity.findViewById(R.id.ll_gender).performClick();
        // The gender options appear in a separate view after the click, so the test polls for
        // them.
        await(() -> activity.findViewById(R.id.tv_woman) != null);
        activity.findViewById(R.id.tv_woman).performClick();

        await(() -> text(activity, R.id.tv_gender).equals("女"));
        // Choosing the woman option is stored on the server as gender 2.
        assertEquals(2, server().user(phone).getIntValue("gender"));
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndSaved() throws Exception {
        // A 300x200 picture is not square, so a square upload shows that the crop step was
        // applied.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar-" + phone + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.ll_avatar).performClick();
        await(() -> activity.findViewById(R.id.tv_album) != null);
        activity.findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectPictureDispatchActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("imgList", new ArrayList<>(Arrays.asList(file.getPath()))));

        // A returned pick makes the screen start the crop screen for a result. The test builds the
        // crop screen from that request, confirms it, and passes its result code and intent back
        // to the personal-info screen.
        ShadowActivity.IntentForResult cropRequest = shadowOf(activity).getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        crop.findViewById(com.peldadex.sspicture.R.id.btn_confirm).performClick();
        shadowOf(activity).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // Upload and save are asynchronous. The avatar id appears on the server first, then the
        // test polls the local account until it matches.
        await(() -> !server().user(phone).getString("avatar").isEmpty());
        String avatar = server().user(phone).getString("avatar");
        await(() -> avatar.equals(AccountSp.getUserInfo().getAvatar()));
        byte[] bytes = server().upload(avatar);
        Bitmap uploaded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(uploaded.getWidth(), uploaded.getHeight()); // the cropped square
    }
}
