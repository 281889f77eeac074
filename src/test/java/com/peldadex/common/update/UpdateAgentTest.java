package com.peldadex.common.update;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import com.peldadex.common.update.ui.UpdateDialogActivity;
import com.peldadex.common.update.util.UpdateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateAgentTest {

    private Application app;
    private final List<Integer> states = new ArrayList<>();
    private int checks;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void setNetwork(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    private UpdateAgent agentAnswering(int type) {
        final UpdateResponse response = new UpdateResponse();
        response.setType(type);
        response.setVersionName("2.0.0");
        response.setMd5("0123456789abcdef0123456789abcdef");
        response.setUpdateLog("修复问题");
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
            assertEquals(Arrays.asList(type), states);
            Intent started = shadowOf(app).getNextStartedActivity();
            if (type == UpdateStatus.NO) {
                assertNull(started);
                continue;
            }
            assertEquals(UpdateDialogActivity.class.getName(), started.getComponent().getClassName());
            ActivityController<UpdateDialogActivity> dialog = Robolectric.buildActivity(UpdateDialogActivity.class, started).setup();
            Button ok = dialog.get().findViewById(R.id.umeng_update_id_ok);
            Button cancel = dialog.get().findViewById(R.id.umeng_update_id_cancel);
            assertEquals(type == UpdateStatus.UNINSTALL ? "立即卸载" : "立即更新", ok.getText().toString());
            assertEquals(type == UpdateStatus.FORCE ? "退出" : "以后再说", cancel.getText().toString());
            dialog.pause().stop().destroy();
        }
    }

    @Test
    public void wifiOnlyCheckStopsOnMobileData() {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        agentAnswering(UpdateStatus.YES).update(app);
        assertEquals(Arrays.asList(UpdateStatus.NoneWifi), states);
        assertEquals(0, checks);

        agentAnswering(UpdateStatus.NO).forceUpdate(app);
        assertEquals(Arrays.asList(UpdateStatus.NO), states);

        setNetwork(null);
        agentAnswering(UpdateStatus.NO).forceUpdate(app);
        assertEquals(Arrays.asList(UpdateStatus.NoneNetwork), states);
    }
}
