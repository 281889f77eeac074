/*
 * Drives the main screen end to end under Robolectric against the shared test backend: start-up
 * through the splash, tab switching gated by login, the new-user coupon popup, the update dialog,
 * sign-out on a dead token, order push notifications and the scan flow. Helpers start activities
 * through ActivityController and record each controller so tearDown can destroy them, follow
 * intents the app started, and log in either through the login screen or directly via AccountSp.
 * Tests poll with await rather than idling once.
 */
package com.peldadex.shell.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.meltelio.qrcodelib.activity.CaptureActivity;
import com.peldadex.common.update.ui.UpdateDialogActivity;
import com.peldadex.shell.R;
import com.peldadex.shell.SharedBackend;
import com.peldadex.shell.bean.account.UserInfo;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.external.amap.LocationManager;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.storage.sp.AccountSp;
import com.peldadex.shell.ui.account.LoginActivity;
import com.peldadex.shell.ui.common.ScanDispatchActivity;
import com.peldadex.shell.ui.home.view.MultipleCouponDialog;
import com.peldadex.shell.ui.home.view.NewUserRegistCouponDialog;
import com.peldadex.shell.ui.order.activity.OrderDetailActivity;
import com.peldadex.shell.ui.order.activity.ScanPayOrderActivity;
import com.peldadex.shell.ui.splash.SplashActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs around the main tabs, from the program's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Fetched again before each test; static so the static helpers signIn and placeOrder can reach
     * it.
     */
    private static BackendServer server;
    /**
     * Counter for nextPhone, incremented before each use so the first number ends in 0001.
     */
    private static int phones;
    /**
     * Every activity started through start is recorded here so tearDown can take each one through
     * pause, stop and destroy.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        server = SharedBackend.get();
        // the device stands at the first shop of the stand-in's data
        Location here = new Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5405);
        here.setLongitude(113.9340);
        here.setTime(System.currentTimeMillis());
        // Robolectric's shadow of the system location service hands this fix to anyone asking for
        // the last known GPS location.
        shadowOf((android.location.LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void tearDown() {
        // activities stay registered with the process-wide EventBus until destroyed
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        // Resets the app's location singleton between tests, since it outlives any single
        // activity.
        LocationManager.getInstance().clear();
    }

    @Test
    public void startOpensHomeAndOtherTabsOpenAfterLogin() throws Exception {
        Activity splash = start(SplashActivity.class, null);
        // The test grants whatever the splash asked for and reports two grants back with request
        // code 1.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(app()).grantPermissions(asked);
        splash.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // 2100 ms of looper time lets the splash's delayed work run, after which it must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(splash.isFinishing());
        final MainActivity main = (MainActivity) follow(MainActivity.class);
        // Home is ready once the shop name shows the first shop and the goods list holds at least
        // one item; both come from backend answers.
        await(() -> text(main, R.id.tv_shop_name).contains("南山科技园店")
                && ((RecyclerView) main.findViewById(R.id.rv_goods)).getAdapter().getItemCount() > 0);
        assertEquals(MainActivity.TAB_HOME, main.currentTab);

        Intent login = null;
        // Clicked while logged out, each of the order, cart and personal tabs opens LoginActivity
        // and leaves the home tab selected; the intent from the last click is kept for the login
        // below.
        for (int tab : new int[]{R.id.rb_order, R.id.rb_cart, R.id.rb_personal}) {
            main.findViewById(tab).performClick();
            idle();
            login = shadowOf(app()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(MainActivity.TAB_HOME, main.currentTab);
        }
        login(login, nextPhone());
        // After login the main screen switches to the personal tab, the one clicked last.
        await(() -> main.currentTab == MainActivity.TAB_PERSON);
        // Drains every queued started-activity intent so the final assertNull sees only what the
        // next click starts.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the splash's permission request stays queued
        }
        main.findViewById(R.id.rb_order).performClick();
        idle();
        assertEquals(MainActivity.TAB_ORDER, main.currentTab);
        // Once logged in, clicking the order tab switches tabs directly and starts no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void newUserGetsCouponPopupAfterLogin() throws Exception {
        final MainActivity main = (MainActivity) start(MainActivity.class, null);
        main.findViewById(R.id.rb_cart).performClick();
        idle();
        login(shadowOf(app()).getNextStartedActivity(), nextPhone());
        // The popup appears after login once the coupon answer arrives; couponDialog finds it
        // among shown dialogs by its type.
        await(() -> couponDialog() != null);
        Dialog dialog = couponDialog();
        assertTrue(dialog.isShowing());
        // the seed gives a new user four live gifts
        assertEquals("送你4个红包", ((TextView) dialog.findViewById(R.id.tv_coupon_count)).getText().toString());
        // one coupon alone comes in the single-coupon dialog: its value needs room
        Coupon one = new Coupon();
        one.setCouponContent("5");
        Dialog single = new NewUserRegistCouponDialog(main).setCouponInfo(one);
        single.show();
        idle();
        // A positive width shows the count view was laid out with room for the value.
        assertTrue(single.findViewById(R.id.tv_coupon_count).getWidth() > 0);
    }

    @Test
    public void newerVersionOnServerOpensUpdateDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The device gets an active, connected Wi-Fi network before the main screen starts.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        start(MainActivity.class, null);
        // peekNext looks at the next started intent without removing it, so follow can still take
        // it afterwards.
        await(() -> peekNext() != null && UpdateDialogActivity.class.getName().equals(peekNext().getComponent().getClassName()));
        Activity dialog = follow(UpdateDialogActivity.class);
        assertTrue(text(dialog, com.peldadex.common.update.R.id.umeng_update_content).contains("新增自提下单"));
    }

    @Test
    public void deadTokenSignsOut() throws Exception {
        String phone = nextPhone();
        signIn(phone);
        server.signIn(phone); // the same phone signs in on another device
        final MainActivity main = (MainActivity) start(MainActivity.class, null);
        // With the stored token now superseded, the main screen's requests end in an alert; the
        // test waits until one is showing.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("其他设备"));
        // Confirming the alert must clear the login and return the main screen to the home tab.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(AccountSp.isLogin());
        assertEquals(MainActivity.TAB_HOME, main.currentTab);
    }

    @Test
    public void orderPushShowsNotificationThatOpensTheOrder() throws Exception {
        String phone = nextPhone();
        signIn(phone);
        // The order is placed over the API before MainActivity starts, so the push can point at an
        // existing order id.
        String orderId = placeOrder();
        start(MainActivity.class, null);
        JSONObject push = new JSONObject();
        push.put("msg_type", 1);
        push.put("msg_title", "订单通知");
        push.put("msg_content", "您的订单已接单");
        push.put("user_id", phone);
        // data is a JSON string nested inside the push JSON, carrying the order id.
        push.put("data", "{\"order_id\":\"" + orderId + "\"}");
        // setPackage limits the broadcast to this app, so its own push receiver handles it.
        app().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app().getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, push.toJSONString()));
        idle();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification is shown for this one push.
        assertEquals(1, shown.size());
        assertEquals("订单通知", shadowOf(shown.get(0)).getContentTitle().toString());

        // The notification's PendingIntent is unwrapped to the Intent it would launch;
        // MainActivity started with it must then open the order detail, which follow checks.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        start(MainActivity.class, tap);
        final Activity detail = follow(OrderDetailActivity.class);
        final String sn = server.order(orderId).getString("order_sn");
        // The detail screen has loaded once its order-type view contains the order's serial number
        // from the backend.
        await(() -> detail.findViewById(R.id.tv_order_type) != null && text(detail, R.id.tv_order_type).contains(sn));
    }

    @Test
    public void meTabShowsProfileAndScanDispatchesResult() throws Exception {
        String phone = nextPhone();
        signIn(phone);
        final MainActivity main = (MainActivity) start(MainActivity.class, null);
        main.findViewById(R.id.rb_personal).performClick();
        // The shown name is the text 用户 plus the phone's digits after the seventh, which is the
        // four-digit counter part, e.g. 0003 for the third number.
        await(() -> text(main, R.id.tv_user_name).equals("用户" + phone.substring(7)));

        main.findViewById(R.id.iv_scan).performClick();
        idle();
        Intent scan = shadowOf(app()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A self-check code makes the dispatch screen finish at once and start
        // ScanPayOrderActivity.
        assertTrue(scanned(scan, "self_check_0001").isFinishing());
        assertEquals(ScanPayOrderActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Any other text keeps the dispatch screen open and shows the raw text, non-ASCII
        // characters included.
        Activity shown = scanned(scan, "hello 你好");
        assertFalse(shown.isFinishing());
        assertEquals("hello 你好", text(shown, R.id.tv_result));
    }

    // ---- helpers ----

    /** Decodes the text on the scan screen and starts the screen the manifest gives its result action. */
    private Activity scanned(Intent capture, String text) {
        // The capture screen is only created, not resumed, and is fed a decoded QR result
        // directly, without a camera.
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, capture).create().get();
        camera.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        Intent result = shadowOf(app()).getNextStartedActivity();
        // The result intent is resolved through the package manager as the system would; the
        // manifest must route it to ScanDispatchActivity, whose class name is then set on the
        // intent explicitly.
        ResolveInfo target = app().getPackageManager().resolveActivity(result, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(ScanDispatchActivity.class.getName(), target.activityInfo.name);
        return start(ScanDispatchActivity.class, result.setClassName(app(), target.activityInfo.name));
    }

    private static Dialog couponDialog() {
        // Returns the first shown MultipleCouponDialog, or null while none has been shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MultipleCouponDialog) {
                return d;
            }
        }
        return null;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private Activity start(Class<? extends Activity> cls, Intent intent) {
        // setup takes the activity through create, start, resume and visible; the controller is
        // kept for tearDown.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Starts the activity the app asked for last, which must be of this class. */
    private Activity follow(Class<? extends Activity> cls) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        // The intent's text is the failure message; an intent without a component compares as null
        // and fails the assertion instead of throwing.
        assertEquals(next.toString(), cls.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
        return start(cls, next);
    }

    private Intent peekNext() {
        // Unlike getNextStartedActivity, peeking leaves the intent queued.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Logs in through the login screen the app opened, with the code the stand-in "sent". */
    private void login(Intent asked, final String phone) throws Exception {
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
        final LoginActivity login = (LoginActivity) start(LoginActivity.class, asked);
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_get_sms_code).performClick();
        // The code is read back from the backend once the send request reached it; idling then
        // lets the app handle the answer before the code is typed.
        await(() -> server.smsCode(phone) != null);
        idle();
        ((TextView) login.findViewById(R.id.et_sms_code)).setText(server.smsCode(phone));
        ((android.widget.CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        // The agreement box is ticked first; login is done only when the account is stored and the
        // login screen is finishing.
        login.findViewById(R.id.tv_login).performClick();
        await(() -> AccountSp.isLogin() && login.isFinishing());
    }

    private static String nextPhone() {
        // Each call gives a new number, 1392000 followed by the counter padded to four digits,
        // e.g. 13920000001 for the first.
        return String.format("1392000%04d", ++phones);
    }

    /** Signs the phone in on the stand-in and stores the account as the login screen does. */
    private static void signIn(String phone) {
        // The backend's sign-in answer is round-tripped through JSON into UserInfo, so the stored
        // account carries the token the backend now holds for that phone.
        AccountSp.setUserInfo(JSON.parseObject(server.signIn(phone).toJSONString(), UserInfo.class));
    }

    /** Places an eat-in order at the first shop through the app's API; answers its id. */
    private static String placeOrder() {
        // toBlocking().first() waits on the test thread for the single response; the serial number
        // it returns is then looked up on the backend to get the order's id.
        String sn = ShellRetrofit.getInstance().getShellApi().createOrder("s1", 2, "[{\"id\":\"g2\",\"count\":1}]", "", "", "[]", "",
                ApiUtils.getCommonParams()).toBlocking().first().getData().getOrderSn();
        return server.order(sn).getString("id");
    }

    private static void idle() {
        // Runs only tasks already due on the main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the paused main looper until the condition holds (requests answer on Schedulers.io()). */
    private static void await(Callable<Boolean> done) throws Exception {
        // Polls for up to 10 seconds of wall time, sleeping 20 ms between rounds so background
        // threads can deliver; each round advances the main looper by 50 ms.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that holds on the last
            // round still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }
}
