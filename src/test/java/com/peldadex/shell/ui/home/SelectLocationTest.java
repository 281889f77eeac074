/*
 * Exercises the location picker's two tabs under Robolectric: the eat-in list of shops and the
 * take-out list of saved ship addresses. It checks what each list shows and what picking, editing
 * and deleting an entry does to GlobalShopManager. setUp grants location permissions, feeds a GPS
 * fix to the platform LocationManager, resets the shop singleton and registers the test on the
 * default EventBus. onEventMainThread then collects every ChangeAddressShopEvent posted during a
 * test into changes. open() keeps the ActivityController that tearDown pauses, stops and destroys,
 * so every test must open a screen before it ends.
 */
package com.peldadex.shell.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.external.eventbus.ChangeAddressShopEvent;
import com.peldadex.shell.storage.sp.AccountSp;
import com.peldadex.shell.ui.home.activity.SelectLocationActivity;
import com.peldadex.shell.ui.home.fragment.SelectShipAddressFragment;
import com.peldadex.shell.ui.home.fragment.SelectShopFragment;
import com.peldadex.shell.ui.personal.address.activity.AddEditShipAddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static com.peldadex.shell.HomeOrderFixtures.await;
import static com.peldadex.shell.HomeOrderFixtures.login;
import static com.peldadex.shell.HomeOrderFixtures.row;
import static com.peldadex.shell.HomeOrderFixtures.saveAddress;
import static com.peldadex.shell.HomeOrderFixtures.server;
import static com.peldadex.shell.HomeOrderFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectLocationTest {

    /**
     * Filled by EventBus while the test is registered. Tests read it by index, so entries keep the
     * order in which events were posted.
     */
    private final List<ChangeAddressShopEvent> changes = new ArrayList<>();
    private ActivityController<SelectLocationActivity> controller;

    /**
     * Public and named onEventMainThread so that greenrobot EventBus's register() finds it by its
     * name and calls it on the main thread.
     */
    public void onEventMainThread(ChangeAddressShopEvent event) {
        changes.add(event);
    }

    @Before
    public void setUp() {
        // Grants both location permissions to the application before any screen starts, so checks
        // made at startup find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix is stamped with the current time. simulateLocation makes it the last known GPS
        // location and hands it to any registered listeners.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.518);
        fix.setLongitude(113.937);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Called for its effect only; the returned server is not used here.
        server();
        // Clears the shared singleton so that a shop or address picked in an earlier test does not
        // carry into this one.
        GlobalShopManager.getInstance().clear();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Finishes the lifecycle of the screen from open(). controller is null, and this throws,
        // if the test never opened one.
        controller.pause().stop().destroy();
    }

    private SelectLocationActivity open() {
        // Stored in the field so that recreate() in a test and tearDown both act on the same
        // controller.
        controller = Robolectric.buildActivity(SelectLocationActivity.class).setup();
        return controller.get();
    }

    /**
     * Looks up a tab's fragment by its class name used as tag, then that fragment's RecyclerView
     * with id rv. A tab not yet added gives null from findFragmentByTag, and the call chain
     * throws.
     */
    private static RecyclerView list(SelectLocationActivity page, Class<?> tab) {
        return (RecyclerView) page.getSupportFragmentManager().findFragmentByTag(tab.getName()).getView().findViewById(R.id.rv);
    }

    @Test
    public void eatInShopsComeByDistanceAndPickingOneSetsTheShop() throws Exception {
        open();
        SelectLocationActivity page = controller.recreate().get(); // the phone is turned: the restored tabs are the only ones
        // Exactly two fragments in fl_container means restoring the state added no second copy of
        // either tab.
        assertEquals(2, page.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fl_container).count());
        RecyclerView rv = list(page, SelectShopFragment.class);
        // Four items, of which rows 1 to 3 are the shops checked below, listed by distance from
        // the fix set in setUp.
        await(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("海岸城店", text(row(rv, 1), R.id.tv_shop_name));
        assertEquals("南山科技园店", text(row(rv, 2), R.id.tv_shop_name));
        assertEquals("蛇口店", text(row(rv, 3), R.id.tv_shop_name));
        assertEquals("海岸城", text(row(rv, 1), R.id.tv_shop_address));
        assertEquals("09:00-21:30", text(row(rv, 1), R.id.tv_shop_business_time));
        assertFalse(text(row(rv, 1), R.id.tv_shop_distance).isEmpty());
        // The add-address button is hidden on the eat-in tab and only shows for take-out.
        assertEquals(View.GONE, page.findViewById(R.id.tv_add_address).getVisibility());

        // Picking row 2, shop s1, finishes the page and makes it the eat-in shop with order type
        // 2. Exactly one change event is posted, carrying that shop.
        row(rv, 2).performClick();
        assertTrue(page.isFinishing());
        assertEquals("s1", GlobalShopManager.getInstance().getShop().getId());
        assertEquals(2, GlobalShopManager.getInstance().getPlaceOrderType());
        assertEquals(1, changes.size());
        assertEquals("s1", changes.get(0).getShop().getId());
    }

    @Test
    public void takeOutAsksToLogInWhenLoggedOut() throws Exception {
        // Clears the stored user before the page opens, so the take-out header shows the login tip
        // instead of addresses.
        AccountSp.setUserInfo(null);
        SelectLocationActivity page = open();
        page.findViewById(R.id.rb_take_out).performClick();
        RecyclerView rv = list(page, SelectShipAddressFragment.class);
        // Row 0 of the address list is a header that exists even when no addresses are loaded.
        View header = row(rv, 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_login_tip).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_add_address).getVisibility());
        header.findViewById(R.id.tv_login).performClick();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals("com.peldadex.shell.ui.account.LoginActivity", login.getComponent().getClassName());
    }

    @Test
    public void takeOutAddressesAreEditedDeletedAndPicked() throws Exception {
        // login() returns the phone number, used further down to read the addresses the server
        // stores for that user.
        String phone = login();
        ShipAddress home = saveAddress("张三", "科兴科学园", 22.542, 113.938);
        saveAddress("李四", "海岸城", 22.517, 113.937);
        // Makes the first saved address current before the page opens, so its row carries the
        // selected mark.
        GlobalShopManager.getInstance().onSelectTakeOutShipAddress(home);
        SelectLocationActivity page = open();
        page.findViewById(R.id.rb_take_out).performClick();
        RecyclerView rv = list(page, SelectShipAddressFragment.class);
        // Three items: the header plus both addresses. The address saved later comes first, at row
        // 1, and the current one sits at row 2.
        await(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.ll_login_tip).getVisibility());
        View first = row(rv, 1);
        assertEquals("李四", text(first, R.id.tv_receiver));
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.iv_select).getVisibility());

        ((SwipeLayout) first.findViewById(R.id.swipe)).open();
        // Swiping the row open shows its edit and delete buttons. Edit starts
        // AddEditShipAddressActivity with the row's address in the extra ship_address.
        first.findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(AddEditShipAddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("李四", ((ShipAddress) edit.getSerializableExtra("ship_address")).getEmployeeModel().getName());

        View selected = row(rv, 2);
        ((SwipeLayout) selected.findViewById(R.id.swipe)).open();
        // Deletes the current address (row 2) and confirms the alert. This leaves the header plus
        // one row, one address on the server, no current ship address and a first event whose
        // address is null. The page stays open.
        selected.findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(1, server().user(phone).getJSONArray("addresses").size());
        assertNull(GlobalShopManager.getInstance().getShipAddress());
        assertNull(changes.get(0).getShipAddress());
        assertFalse(page.isFinishing());

        // Picking the remaining address finishes the page and makes it the take-out address. The
        // shop becomes s2, the order type becomes 1, and a second event carries the address.
        row(rv, 1).findViewById(R.id.ll_surface_view).performClick();
        assertTrue(page.isFinishing());
        assertEquals("李四", GlobalShopManager.getInstance().getShipAddress().getEmployeeModel().getName());
        assertEquals("s2", GlobalShopManager.getInstance().getShop().getId());
        assertEquals(1, GlobalShopManager.getInstance().getPlaceOrderType());
        assertEquals("李四", changes.get(1).getShipAddress().getEmployeeModel().getName());
    }
}
