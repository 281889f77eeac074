/*
 * Tests BasePresenter's DefaultSubscriber for statuses the presenter handles itself instead of
 * passing them to the page: a dead-token status shows one sign-out dialog whose button logs out
 * and finishes the activity, and another status opens the update screen. Each test starts with a
 * stored account and a RegistItemServiceActivity on a blank page as the presenter's host, and the
 * anonymous subscriber records any error that reaches the page.
 */
package com.peldadex.shell.ui.base;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.peldadex.common.update.ui.UpdateDialogActivity;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.exception.ApiException;
import com.peldadex.shell.ShellApplication;
import com.peldadex.shell.SharedBackend;
import com.peldadex.shell.bean.account.UserInfo;
import com.peldadex.shell.storage.sp.AccountSp;
import com.peldadex.shell.ui.account.RegistItemServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    /**
     * Errors that reached the page's onError; both tests expect none.
     */
    private final List<ApiError> pageErrors = new ArrayList<>();
    private RegistItemServiceActivity activity;
    private BasePresenter<BaseView> presenter;

    @Before
    public void setUp() {
        // The shared backend must exist, but its return value is not kept here.
        SharedBackend.get();
        UserInfo user = new UserInfo();
        user.setToken("old-token");
        user.setPhone("13912340002");
        AccountSp.setUserInfo(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistItemServiceActivity.class)
                .putExtra("url", "about:blank");
        activity = Robolectric.buildActivity(RegistItemServiceActivity.class, intent).setup().get();
        // The presenter is an empty anonymous subclass hosted by the activity, which also serves
        // as its view.
        presenter = new BasePresenter<BaseView>(activity, () -> activity) {
        };
    }

    private void fail(BasePresenter<BaseView>.DefaultSubscriber<Object> subscriber, int status) {
        // Every failure carries the same message text; only the status differs between calls.
        subscriber.onError(new ApiException(status, "您的账号已在其他设备登录，请重新登录", ""));
    }

    private BasePresenter<BaseView>.DefaultSubscriber<Object> subscriber() {
        // DefaultSubscriber is an inner class of the presenter, so an instance needs
        // presenter.new.
        return presenter.new DefaultSubscriber<Object>() {
            @Override
            public void onError(ApiError error) {
                pageErrors.add(error);
            }

            @Override
            public void onResponse(Object response) {
            }
        };
    }

    @Test
    public void deadTokenShowsOneSignOutDialogWhoseButtonLogsOut() {
        fail(subscriber(), 90002);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The count of shown dialogs is noted so the second failure can be checked to add none.
        int shown = ShadowDialog.getShownDialogs().size();

        // A second status while the dialog is up adds no dialog and, like the first, never reaches
        // the page.
        fail(subscriber(), 90001);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertTrue(pageErrors.isEmpty());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work the click posted run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(AccountSp.isLogin());
        assertTrue(activity.isFinishing());
        // The app-wide flag that the sign-out dialog is showing is cleared again.
        assertFalse(ShellApplication.getApp().isLogoutDialogShow());
    }

    @Test
    public void forcedUpdateStatusOpensTheUpdateDialog() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Earlier starts are cleared so the first queued intent must come from this failure.
        shadowOf(app).clearNextStartedActivities();
        fail(subscriber(), 90000);
        // The update screen starts asynchronously, so the test idles until an intent is queued.
        SharedBackend.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(UpdateDialogActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pageErrors.isEmpty());
    }
}
