/*
 * Tests LoginActivity against the shared test backend: a full phone-plus-SMS-code login, refusal
 * of a malformed phone number, and the terms link opening the agreement web page. The test object
 * registers itself on the default EventBus before each test and unregisters after, so onEvent
 * collects every EventLoginSuccess posted while a test runs.
 */
package com.peldadex.shell.ui.account;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.peldadex.shell.R;
import com.peldadex.shell.SharedBackend;
import com.peldadex.shell.config.AppConfig;
import com.peldadex.shell.external.eventbus.EventLoginSuccess;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.storage.sp.AccountSp;
import com.peldadex.framework.widget.toolbar.ToolBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * JUnit makes a fresh instance per test, so this list starts empty each time.
     */
    private final List<EventLoginSuccess> logins = new ArrayList<>();
    private BackendServer server;

    /**
     * This EventBus finds subscriber methods by the name onEvent and the parameter type, so the
     * method must keep that name and public access.
     */
    public void onEvent(EventLoginSuccess event) {
        logins.add(event);
    }

    @Before
    public void setUp() {
        server = SharedBackend.get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps a finished test object from receiving later tests' events on the
        // process-wide bus.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void logsInWithPhoneAndSmsCode() throws Exception {
        final String phone = "13912340001";
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.tv_get_sms_code).performClick();
        // Waits until the send answer arrived and its toast shows; the backend holds the code by
        // then.
        SharedBackend.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        // A new phone registers: the user has to tick the terms box himself.
        CheckBox agree = activity.findViewById(R.id.cb_agree);
        assertFalse(agree.isChecked());
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText(server.smsCode(phone));
        agree.setChecked(true);
        activity.findViewById(R.id.tv_login).performClick();
        // The activity finishes once the login answer arrives.
        SharedBackend.idleUntil(activity::isFinishing);

        assertTrue(AccountSp.isLogin());
        assertEquals(phone, AccountSp.getUserPhone());
        // Exactly one login event was posted, and it reports this first-time phone as not
        // registered.
        assertEquals(1, logins.size());
        assertFalse(logins.get(0).isRegisted());
    }

    @Test
    public void rejectedPhoneNumberToastsAndSendsNothing() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("2391234000");
        activity.findViewById(R.id.tv_get_sms_code).performClick();
        assertEquals(activity.getString(R.string.login_phone_error), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_login).performClick();
        // One toast per click and no dialog at all show that neither click sent a request.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(AccountSp.isLogin());
    }

    @Test
    public void termsLinkOpensTheAgreementPage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_terms_of_service).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistItemServiceActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("url");
        // The URL must equal both the API base plus the agreement path and the configured
        // constant, tying the two together.
        assertEquals(ShellRetrofit.BASE_URL + "app-service/show/agreement", url);
        assertEquals(AppConfig.REGIST_ITEMS_SERVICE_URL, url);

        RegistItemServiceActivity terms = Robolectric.buildActivity(RegistItemServiceActivity.class, started)
                .setup().get();
        // The web view sits inside the cpx_webView container, so it is looked up within it.
        WebView webView = terms.findViewById(R.id.cpx_webView).findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // Calling the chrome client's onReceivedTitle by hand simulates the page reporting its
        // title, which the toolbar must take up.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "用户注册协议");
        ToolBarView toolBar = terms.findViewById(R.id.toolbar);
        assertEquals("用户注册协议", toolBar.getTitleView().getText().toString());
    }
}
