package com.peldadex.shell;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peldadex.shell.bean.account.UserInfo;
import com.peldadex.shell.bean.address.Consignee;
import com.peldadex.shell.bean.address.GDLatLng;
import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.api.ShellApi;
import com.peldadex.shell.storage.sp.AccountSp;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Home and order tests: a fresh user signed in on the shared backend, orders placed through the app's API, waits and row lookups. */
public final class HomeOrderFixtures {

    /**
     * Counts logins, so each phone is new within one JVM run.
     */
    private static int users;

    public static BackendServer server() {
        return SharedBackend.get();
    }

    /** Signs a new phone in on the server and stores the account as the login screen does; answers the phone. */
    public static String login() {
        // The first call gives "13920000001", 11 digits in all. Past 9999 users the number grows
        // longer.
        String phone = String.format("1392000%04d", ++users);
        // Round-trips through JSON to turn the server's object into the app's UserInfo.
        AccountSp.setUserInfo(JSON.parseObject(server().signIn(phone).toJSONString(), UserInfo.class));
        return phone;
    }

    public static ShellApi api() {
        // Called for its side effect: the shared backend is started and ShellRetrofit is pointed
        // at it before the API is taken.
        server();
        return ShellRetrofit.getInstance().getShellApi();
    }

    /** Places an order of these goods ("g1:2" = two of g1) at the shop and answers it as the detail call does. */
    public static Order order(String shopId, int type, String... goods) {
        StringBuilder list = new StringBuilder();
        for (String g : goods) {
            String[] idCount = g.split(":");
            // ("g1:2", "g2") builds
            // [{"id":"g1","count":"2","tag_list":[]},{"id":"g2","count":"1","tag_list":[]}]. A
            // missing count means 1, and counts are sent as strings. At least one item is
            // expected.
            list.append(list.length() == 0 ? "[" : ",").append("{\"id\":\"").append(idCount[0]).append("\",\"count\":\"")
                    .append(idCount.length > 1 ? idCount[1] : "1").append("\",\"tag_list\":[]}");
        }
        String sn = api().createOrder(shopId, type, list + "]", "", "", "[]", "", ApiUtils.getCommonParams())
                .toBlocking().first().getData().getOrderSn();
        return detail(sn);
    }

    public static Order detail(String idOrSn) {
        return api().getOrderDetail(idOrSn, ApiUtils.getCommonParams()).toBlocking().first().getData();
    }

    /** A paid order moved on by the shop to its last step (completed). */
    public static Order completedOrder(String shopId, int type, String... goods) {
        String sn = order(shopId, type, goods).getOrderSn();
        server().markPaid(sn);
        // Advances the order one step at a time until its status reaches 7.
        while (server().order(sn).getJSONObject("order_status_model").getIntValue("status") < 7) {
            server().advance(sn);
        }
        return detail(sn);
    }

    /** Idles the paused main looper until the condition holds (requests finish on Schedulers.io()). */
    public static void await(Callable<Boolean> condition) throws Exception {
        SharedBackend.idleUntil(condition);
    }

    /** As await, with the main looper's clock moving on (for delayed steps: auto refresh, pay result query). */
    public static void awaitTimed(Callable<Boolean> condition) throws Exception {
        SharedBackend.idleUntil(() -> {
            // Each try moves the main clock 20 ms, so delayed posts come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
    }

    /** Waits for the app to start a screen of this class and answers its intent; other starts (permission requests) are passed over. */
    public static Intent started(Class<?> screen) throws Exception {
        // A one-slot array lets the lambda hand back the match.
        Intent[] found = new Intent[1];
        awaitTimed(() -> {
            // Drains started activities in order until one matches. Those passed over are consumed
            // and are not seen again.
            for (Intent next; found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // Intents without a component never match.
                found[0] = next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Puts the device at this place, as its last location fix, with the location permission granted. */
    public static void locateAt(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The row's view at this adapter position, scrolled into sight. */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            // an update that came in during the idle has no holders until the next layout pass: lay the list out now
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        }
        // Throws NullPointerException if the position still has no holder.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the first item of the screen's toolbar menu. */
    public static void clickMenu(android.app.Activity activity) {
        ((com.peldadex.framework.widget.toolbar.ToolBarView) find(activity.getWindow().getDecorView(),
                com.peldadex.framework.widget.toolbar.ToolBarView.class)).getLiteMenuView().getChildAt(0).performClick();
    }

    /**
     * Depth-first search in child order. Answers the first match, or null if there is none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View hit = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** An address saved as the address form saves it, straight through the app's API. */
    public static ShipAddress saveAddress(String receiver, String place, double lat, double lng) {
        Consignee consignee = new Consignee();
        consignee.setName(receiver);
        consignee.setPhone("13912345678");
        GDPoi poi = new GDPoi();
        poi.setName(place);
        poi.setLocation(new GDLatLng(lat, lng));
        ShipAddress address = new ShipAddress();
        address.setEmployeeModel(consignee);
        address.setLocationModel(poi);
        address.setDetailNumber("1号");
        return api().addEditShipAddress(JSON.toJSONString(address), null, ApiUtils.getCommonParams()).toBlocking().first().getData();
    }

    public static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        // The id must name a TextView in this tree.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
