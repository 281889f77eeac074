/*
 * Robolectric tests of the ship-address screens: listing and swipe-deleting saved addresses,
 * checking and saving the add/edit form, picking a place on the map, and keyword search. Each test
 * logs in first, builds activities with Robolectric, waits for asynchronous results with await,
 * and checks both the toasts and the user record stored on the backend through server(). Addresses
 * are made either directly through the API with saveAddress or through the UI. Later screens are
 * fed the intents or results that earlier screens produce.
 */
package com.peldadex.shell.ui.personal;

import com.peldadex.shell.HomeOrderFixtures;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.daimajia.swipe.SwipeLayout;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.Consignee;
import com.peldadex.shell.bean.address.GDLatLng;
import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.personal.address.activity.AddEditShipAddressActivity;
import com.peldadex.shell.ui.personal.address.activity.ConfirmShipAddressActivity;
import com.peldadex.shell.ui.personal.address.activity.SearchPoiActivity;
import com.peldadex.shell.ui.personal.address.activity.ShipAddressListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.peldadex.shell.ui.personal.TestBackend.await;
import static com.peldadex.shell.HomeOrderFixtures.row;
import static com.peldadex.shell.HomeOrderFixtures.server;
import static com.peldadex.shell.HomeOrderFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShipAddressTest {

    /**
     * Phone number returned by login. The form is expected to show it prefilled, and backend
     * lookups use it to find the user.
     */
    private String phone;

    @Before
    public void login() throws Exception {
        phone = HomeOrderFixtures.login();
    }

    private static GDPoi poi(String name, double lat, double lng) {
        GDPoi poi = new GDPoi();
        poi.setName(name);
        poi.setLocation(new GDLatLng(lat, lng));
        return poi;
    }

    /** An address saved as the form saves it, straight through the app's API. */
    private static void saveAddress(String receiver) {
        // The receiver phone and the place are fixed, and the place is the same one the map and
        // search tests expect. The list row therefore shows the place name followed by the detail
        // number, for example 科兴科学园A栋101.
        Consignee consignee = new Consignee();
        consignee.setName(receiver);
        consignee.setPhone("13912345678");
        ShipAddress address = new ShipAddress();
        address.setEmployeeModel(consignee);
        address.setLocationModel(poi("科兴科学园", 22.542, 113.938));
        address.setDetailNumber("A栋101");
        // toBlocking().first() waits for the first response, so the address exists on the backend
        // before any activity is opened.
        ShellRetrofit.getInstance().getShellApi().addEditShipAddress(JSON.toJSONString(address), null, ApiUtils.getCommonParams())
                .toBlocking().first();
    }

    private static ShipAddressListActivity openList() throws Exception {
        // setup() runs the activity through create, start and resume. Waiting for exactly one row
        // means callers must have saved exactly one address beforehand.
        ShipAddressListActivity list = Robolectric.buildActivity(ShipAddressListActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() == 1);
        return list;
    }

    private static void clickForToast(Activity activity, int id, String toast) {
        // Counting toasts before the click makes the check fail if the click shows no toast or
        // more than one, not only if the text is wrong.
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets the text directly instead of simulating key presses; text watchers on the field still
     * fire.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void swipedAddressIsDeletedAfterConfirming() throws Exception {
        saveAddress("张三");
        ShipAddressListActivity list = openList();
        View row = row((RecyclerView) list.findViewById(R.id.rv), 0);
        assertEquals("科兴科学园A栋101", text(row, R.id.tv_ship_address_name));
        ((SwipeLayout) row.findViewById(R.id.swipe)).open();
        row.findViewById(R.id.btn_delete).performClick();
        // The address is deleted only after the positive button of the confirmation dialog is
        // pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> ((RecyclerView) list.findViewById(R.id.rv)).getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Checks the backend's copy as well as the list.
        assertTrue(server().user(phone).getJSONArray("addresses").isEmpty());
    }

    @Test
    public void newAddressIsCheckedFieldByFieldThenSaved() throws Exception {
        AddEditShipAddressActivity form = Robolectric.buildActivity(AddEditShipAddressActivity.class,
                new Intent().putExtra("shop_id", "")).setup().get();
        assertEquals(phone, text(form, R.id.et_phone));
        // Each empty or invalid field stops the save with its own toast, in this order: receiver,
        // phone, phone format, address, then building and door number. The seven-digit 1391234
        // fails the phone-format check.
        clickForToast(form, R.id.tv_operate, "请输入收货人");
        type(form, R.id.et_receiver, "张三");
        type(form, R.id.et_phone, "");
        clickForToast(form, R.id.tv_operate, "请输入手机号");
        type(form, R.id.et_phone, "1391234");
        clickForToast(form, R.id.tv_operate, "请输入合法手机号");
        type(form, R.id.et_phone, "13912345678");
        clickForToast(form, R.id.tv_operate, "请选择地址");

        form.findViewById(R.id.ll_poi).performClick();
        // Tapping the address row starts ConfirmShipAddressActivity for a result. Robolectric does
        // not run that screen, so the test feeds back a GDPoi under the result extra, as that
        // screen would.
        ShadowActivity.IntentForResult map = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ConfirmShipAddressActivity.class.getName(), map.intent.getComponent().getClassName());
        shadowOf(form).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("result", poi("科兴科学园", 22.542, 113.938)));
        assertEquals("科兴科学园", text(form, R.id.tv_poi));
        clickForToast(form, R.id.tv_operate, "请输入楼号门票");
        type(form, R.id.et_detail_number, "B座8楼");
        form.findViewById(R.id.tv_operate).performClick();

        // Saving is asynchronous; the form finishes once the backend has accepted the address.
        await(form::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("B座8楼", server().user(phone).getJSONArray("addresses").getJSONObject(0).getString("detailNumber"));
    }

    @Test
    public void editedAddressIsSavedAndReplacedInTheList() throws Exception {
        saveAddress("张三");
        ShipAddressListActivity list = openList();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        // Tapping the row's surface starts the form with an intent that Robolectric only records,
        // so the test builds the form from that intent itself.
        row(rv, 0).findViewById(R.id.ll_surface_view).performClick();
        AddEditShipAddressActivity form = Robolectric.buildActivity(AddEditShipAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("张三", text(form, R.id.et_receiver));
        assertEquals("科兴科学园", text(form, R.id.tv_poi));
        type(form, R.id.et_receiver, "李四");
        form.findViewById(R.id.tv_operate).performClick();

        // After the save, the row is updated in place: the count stays 1 instead of a second row
        // appearing.
        await(() -> text(row(rv, 0), R.id.tv_receiver).equals("李四"));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("李四", server().user(phone).getJSONArray("addresses").getJSONObject(0).getString("name"));
    }

    @Test
    public void mapListsThePlacesAroundItsCameraAndRefusesAnUndeliverableOne() throws Exception {
        // The map screen needs the fine-location permission and a location fix. The simulated fix
        // carries citycode 0755 in its extras, and that code later reaches the search screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("citycode", "0755");
        fix.setExtras(extras);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        ConfirmShipAddressActivity map = Robolectric.buildActivity(ConfirmShipAddressActivity.class,
                new Intent().putExtra("shop_id", "")).setup().get();
        RecyclerView rv = (RecyclerView) map.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() > 0);
        // the first fix moves the camera twice: let every search answer before the next move
        long settled = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > settled);
        // Around the fix only one place is listed. Tapping it shows the out-of-delivery-range
        // toast, and the screen stays open.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("市民中心", text(row(rv, 0), R.id.tv_poi_name));
        row(rv, 0).performClick();
        assertEquals("该地址不在配送范围内", ShadowToast.getTextOfLatestToast());
        assertTrue(!map.isFinishing());

        ((MapView) map.findViewById(R.id.mapview)).getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(22.5405, 113.934)));
        await(() -> rv.getAdapter().getItemCount() > 1);
        row(rv, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("科兴科学园", ((GDPoi) shadowOf(map).getResultIntent().getSerializableExtra("result")).getName());

        map.findViewById(R.id.tv_search).performClick();
        // The search button passes on the city code taken from the location fix.
        assertEquals("0755", shadowOf(map).getNextStartedActivity().getStringExtra("city_code"));
    }

    @Test
    public void keywordSearchHandsThePlaceToTheForm() throws Exception {
        // The form is built first because the search screen hands the place to it directly, not
        // through an activity result.
        AddEditShipAddressActivity form = Robolectric.buildActivity(AddEditShipAddressActivity.class,
                new Intent().putExtra("shop_id", "")).setup().get();
        SearchPoiActivity search = Robolectric.buildActivity(SearchPoiActivity.class,
                new Intent().putExtra("shop_id", "").putExtra("city_code", "0755")).setup().get();
        type(search, R.id.et_search, "科兴");
        RecyclerView rv = (RecyclerView) search.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() == 1);
        row(rv, 0).performClick();

        assertEquals("科兴科学园", text(form, R.id.tv_poi));
        // The form shows the place right after the click, but the search screen is only finishing
        // once the main looper has run for 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(search.isFinishing());
    }

    @Test
    public void aFailedKeywordSearchLeavesLaterTypingSearching() throws Exception {
        SearchPoiActivity search = Robolectric.buildActivity(SearchPoiActivity.class,
                new Intent().putExtra("shop_id", "closed").putExtra("city_code", "0755")).setup().get();
        int shown = ShadowToast.shownToastCount();
        type(search, R.id.et_search, "科兴");
        // Each typed keyword starts its own search. The second toast shows that a failed search
        // does not stop later ones.
        await(() -> ShadowToast.shownToastCount() == shown + 1);
        type(search, R.id.et_search, "科兴科学园");
        await(() -> ShadowToast.shownToastCount() == shown + 2);
        assertEquals("门店不存在", ShadowToast.getTextOfLatestToast());
    }
}
