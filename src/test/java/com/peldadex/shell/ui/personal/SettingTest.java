/*
 * Robolectric tests of the settings screens. SettingActivity shows the installed versionName and,
 * after HomeOrderFixtures.server(), toasts the up-to-date text when an update check is made.
 * Logout, confirmed through its dialog, finishes the screen and leaves AccountSp signed out. On
 * AboutActivity the eleventh logo tap opens DeveloperSettingActivity, which saves a trimmed group
 * id and then finishes. Results that arrive later are waited for with TestBackend.await, which
 * idles the main looper in 20 ms steps until the condition holds or ten seconds pass.
 */
package com.peldadex.shell.ui.personal;

import com.peldadex.shell.HomeOrderFixtures;
import android.content.DialogInterface;
import android.widget.EditText;

import com.peldadex.shell.R;
import com.peldadex.shell.storage.sp.AccountSp;
import com.peldadex.shell.storage.sp.CommonSp;
import com.peldadex.shell.ui.personal.setting.AboutActivity;
import com.peldadex.shell.ui.personal.setting.DeveloperSettingActivity;
import com.peldadex.shell.ui.personal.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.peldadex.shell.ui.personal.TestBackend.await;
import static com.peldadex.shell.HomeOrderFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void latestVersionIsToldOnUpdateCheck() throws Exception {
        HomeOrderFixtures.server();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The package info is edited before the activity is built, so the screen reads 1.1.0 when
        // it fills its version text, and the check below sees the "v" prefix it adds.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName).versionName = "1.1.0";
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("v1.1.0", text(setting, R.id.tv_version));
        setting.findViewById(R.id.ll_check_update).performClick();
        // The update check answers asynchronously, so the toast is polled for instead of being
        // read straight after the click.
        await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutClearsTheAccountAndCloses() throws Exception {
        // Signs in first, so the final isLogin check follows a real sign-in.
        HomeOrderFixtures.login();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_logout).performClick();
        // The logout button only raises a confirmation; the positive button of the newest
        // AlertDialog does the logout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The account is checked only after the screen has begun finishing, so the logout path has
        // run.
        await(setting::isFinishing);
        assertFalse(AccountSp.isLogin());
    }

    @Test
    public void aboutShowsTheVersionAndElevenLogoTapsOpenTheDeveloperScreen() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // This test sets no versionName, so the default 1.0.0 is shown, this time with the "版本:"
        // prefix.
        assertEquals("版本:v1.0.0", text(about, R.id.tv_version));
        // Ten taps must start nothing, which the null check before the eleventh tap proves; only
        // the eleventh tap launches the developer screen.
        for (int i = 0; i < 10; i++) {
            about.findViewById(R.id.iv_logo).performClick();
        }
        assertNull(shadowOf(about).getNextStartedActivity());
        about.findViewById(R.id.iv_logo).performClick();

        // The developer screen is built from the exact intent the eleventh tap started, so it gets
        // whatever extras AboutActivity set.
        DeveloperSettingActivity developer = Robolectric.buildActivity(DeveloperSettingActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        ((EditText) developer.findViewById(R.id.et_group_id)).setText(" 8 ");
        developer.findViewById(R.id.btn_save_group_id).performClick();
        assertEquals("8", CommonSp.getCommercialTenantId());
        assertEquals("保存成功,3秒后关闭应用!", ShadowToast.getTextOfLatestToast());
        // The toast announces a close after 3 seconds. await advances the looper clock with real
        // time, so that delay passes well inside its ten-second limit.
        await(developer::isFinishing);
    }
}
