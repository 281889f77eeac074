/*
 * Tests the update agent: numeric version comparison, how the network type and update type decide
 * what the listener hears and which dialog buttons appear, and the full path from the dialog's ok
 * button through a download from a local HTTP server to the install dialog. Each case configures
 * the agent from UpdateAgent.getInstance() through agentAnswering, which resets the shared states
 * and checks fields and plugs in a fixed response. setNetwork must run before update or
 * forceUpdate, since the agent reads the active network from the ConnectivityManager shadow.
 */
package com.peldadex.common.update;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import com.peldadex.common.update.net.DownloadService;
import com.peldadex.common.update.ui.UpdateDialogActivity;
import com.peldadex.common.update.util.UpdateConstants;
import com.peldadex.common.update.util.UpdateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateAgentTest {

    private Application app;
    /**
     * Each state passed to onUpdateReturned, in call order; agentAnswering clears it, so an
     * assertion sees only the latest run.
     */
    private final List<Integer> states = new ArrayList<>();
    /**
     * How many times the updateable was asked for a response; zero shows the check was never made.
     */
    private int checks;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * A null type sets no active network, which the agent reports as NoneNetwork; any other type
     * becomes a connected NetworkInfo of that type.
     */
    private void setNetwork(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /**
     * The response has no apk url, so it serves the dialog cases but not a download.
     */
    private UpdateAgent agentAnswering(int type) {
        UpdateResponse response = new UpdateResponse();
        response.setType(type);
        response.setVersionName("2.0.0");
        response.setMd5("0123456789abcdef0123456789abcdef");
        response.setUpdateLog("修复问题");
        return agentAnswering(response);
    }

    /**
     * Returns the configured agent, so the caller picks update or forceUpdate.
     */
    private UpdateAgent agentAnswering(final UpdateResponse response) {
        states.clear();
        checks = 0;
        return UpdateAgent.getInstance()
                .setUpdateable(() -> {
                    checks++;
                    return Observable.just(response);
                })
                .setUpdateListener(new UpdateListener() {
                    @Override
                    public void onUpdateStart() {
                    }

                    @Override
                    public void onUpdateReturned(int state, UpdateResponse r) {
                        states.add(state);
                    }
                });
    }

    @Test
    public void compareVersionComparesNumericParts() {
        // Parts compare as numbers, so "10" beats "9" though it sorts lower as text; a missing
        // part ranks lower ("1.2" below "1.2.1"), and "" is below "1.0".
        assertTrue(UpdateUtils.compareVersion("1.10.0", "1.9.2") > 0);
        assertTrue(UpdateUtils.compareVersion("1.2", "1.2.1") < 0);
        assertEquals(0, UpdateUtils.compareVersion("2.0.1", "2.0.1"));
        assertTrue(UpdateUtils.compareVersion("1.0", "") > 0);
    }

    @Test
    public void onWifiReportsEachTypeAndOpensTheDialog() {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        for (int type : new int[]{UpdateStatus.NO, UpdateStatus.YES, UpdateStatus.FORCE, UpdateStatus.UNINSTALL}) {
            agentAnswering(type).update(app);
            // Exactly one state per update, equal to the response's type.
            assertEquals(Arrays.asList(type), states);
            Intent started = shadowOf(app).getNextStartedActivity();
            if (type == UpdateStatus.NO) {
                assertNull(started);
                continue;
            }
            assertEquals(UpdateDialogActivity.class.getName(), started.getComponent().getClassName());
            // The dialog is built from the intent the agent started, so its buttons show what that
            // intent asked for.
            ActivityController<UpdateDialogActivity> dialog = Robolectric.buildActivity(UpdateDialogActivity.class, started).setup();
            Button ok = dialog.get().findViewById(R.id.umeng_update_id_ok);
            Button cancel = dialog.get().findViewById(R.id.umeng_update_id_cancel);
            // The ok label depends on the type: UNINSTALL gets the uninstall label, YES and FORCE
            // the update label; only FORCE turns cancel into the exit label.
            assertEquals(type == UpdateStatus.UNINSTALL ? "立即卸载" : "立即更新", ok.getText().toString());
            assertEquals(type == UpdateStatus.FORCE ? "退出" : "以后再说", cancel.getText().toString());
            // Torn down before the next type so each iteration starts with no live dialog.
            dialog.pause().stop().destroy();
        }
    }

    @Test
    public void wifiOnlyCheckStopsOnMobileData() {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // On mobile data update reports NoneWifi without asking the updateable, so checks stays 0.
        agentAnswering(UpdateStatus.YES).update(app);
        assertEquals(Arrays.asList(UpdateStatus.NoneWifi), states);
        assertEquals(0, checks);

        // forceUpdate skips the Wi-Fi rule and reports the response's own type.
        agentAnswering(UpdateStatus.NO).forceUpdate(app);
        assertEquals(Arrays.asList(UpdateStatus.NO), states);

        setNetwork(null);
        // With no network even forceUpdate stops, at NoneNetwork.
        agentAnswering(UpdateStatus.NO).forceUpdate(app);
        assertEquals(Arrays.asList(UpdateStatus.NoneNetwork), states);
    }

    @Test
    public void okDownloadsTheApkThenOffersToInstallIt() throws Exception {
        final byte[] apk = "apk bytes of version 2.0.0".getBytes("UTF-8");
        // Port 0 lets the system pick a free loopback port, read back below for the apk url.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            UpdateResponse response = new UpdateResponse();
            response.setType(UpdateStatus.YES);
            response.setVersionName("2.0.0");
            // BigInteger(1, ...) reads the digest as positive, and %032x pads it to 32 lowercase
            // hex digits, so the md5 matches the served bytes.
            response.setMd5(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));
            response.setApkUrl("http://localhost:" + server.getAddress().getPort() + "/app.apk");
            setNetwork(ConnectivityManager.TYPE_WIFI);
            agentAnswering(response).update(app);

            ActivityController<UpdateDialogActivity> dialog = Robolectric.buildActivity(UpdateDialogActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup();
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
            // Binds to this service instance whenever the app binds to DownloadService, so the
            // click talks to it.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
            dialog.get().findViewById(R.id.umeng_update_id_ok).performClick();
            dialog.pause().stop().destroy();

            // The started service intent is handed to the service by hand, since the sandbox only
            // records it.
            service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
            Intent install = null;
            // Up to 100 rounds of 50 ms, about 5 s, idling the main looper each time so results
            // posted by the download run, until an activity is started.
            for (int i = 0; i < 100 && install == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(install);
            File apkFile = UpdateUtils.isAlreadyDownload(app, response);
            // The install intent must name the same file that isAlreadyDownload finds for this
            // response.
            assertEquals(apkFile.getAbsolutePath(), install.getStringExtra(UpdateConstants.KEY_APK_FILE));
            dialog = Robolectric.buildActivity(UpdateDialogActivity.class, install).setup();
            assertEquals("立即安装", ((Button) dialog.get().findViewById(R.id.umeng_update_id_ok)).getText().toString());
            dialog.pause().stop().destroy();
        } finally {
            server.stop(0);
        }
    }
}
