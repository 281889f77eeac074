/*
 * Drives checkout end to end in Robolectric. Each test logs in and registers on the EventBus, then
 * seeds the server's cart or location. It walks the real screens from MainActivity through an
 * order-creation page to PayChannelSelectActivity. Finally it compares the order the server
 * recorded with what the page showed and what the payment screen was started with. Screens are
 * chained by the inherited next(), so each call must come after the click that starts that screen.
 * The scan test goes on to pay through the pay sheet and reach PaySuccessActivity.
 */
package com.peldadex.shell.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.meltelio.qrcodelib.activity.CaptureActivity;
import com.peldadex.shell.R;
import com.peldadex.shell.ScreenTest;
import com.peldadex.shell.external.eventbus.AlipayEvent;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.MainActivity;
import com.peldadex.shell.ui.cart.CartFragment;
import com.peldadex.shell.ui.common.ScanDispatchActivity;
import com.peldadex.shell.ui.common.pay.activity.PayChannelSelectActivity;
import com.peldadex.shell.ui.common.pay.activity.PaySuccessActivity;
import com.peldadex.shell.ui.common.pay.fragment.PayBottomDialogFragment;
import com.peldadex.shell.ui.home.GlobalShopManager;
import com.peldadex.shell.ui.order.activity.CreateBreakfastOrderActivity;
import com.peldadex.shell.ui.order.activity.CreateOrderActivity;
import com.peldadex.shell.ui.order.activity.ScanPayOrderActivity;
import com.peldadex.shell.ui.order.fragment.PickupTimeBottomFragment;
import com.peldadex.shell.ui.personal.PersonalFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import de.greenrobot.event.EventBus;

import static com.peldadex.shell.HomeOrderFixtures.api;
import static com.peldadex.shell.HomeOrderFixtures.awaitTimed;
import static com.peldadex.shell.HomeOrderFixtures.locateAt;
import static com.peldadex.shell.HomeOrderFixtures.login;
import static com.peldadex.shell.HomeOrderFixtures.row;
import static com.peldadex.shell.HomeOrderFixtures.saveAddress;
import static com.peldadex.shell.HomeOrderFixtures.server;
import static com.peldadex.shell.HomeOrderFixtures.started;
import static com.peldadex.shell.HomeOrderFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Placing orders from the main tabs (the cart tab's checkout, the me tab's scan) and paying them. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends ScreenTest {

    /**
     * The EventBus delivery sets this and awaitTimed polls it from the test, hence volatile. Only
     * the scan test waits on it, after dismissing the pay sheet.
     */
    private volatile boolean alipayAnswered;

    /**
     * EventBus calls this by its onEvent naming convention for each AlipayEvent posted while the
     * test is registered. The event's contents are ignored; only its arrival matters.
     */
    public void onEvent(AlipayEvent event) {
        alipayAnswered = true;
    }

    @Before
    public void setUp() {
        login();
        // Registration follows login and comes before any screen starts, so no AlipayEvent can be
        // posted before this subscriber is in place.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus is process-wide, so a registration left behind would keep this
        // finished test instance receiving later events.
        EventBus.getDefault().unregister(this);
    }

    private static void addToCart(int type, String goods, String category, int count) {
        // Writes the cart for shop s1 straight through the API, with type, goods id, category and
        // count sent as strings and an empty tag list. toBlocking().first() waits for the reply,
        // so the cart exists before the main screen reads it. The delivery test uses type 1 and
        // the pick-up test type 2.
        api().syncCartGoodsCount("s1", goods, category, "" + type, "" + count, "[]", ApiUtils.getCommonParams()).toBlocking().first();
    }

    /** The main screen, once located, on the cart tab with its goods listed; taps checkout. */
    private void checkOut(int rows) throws Exception {
        MainActivity main = start(MainActivity.class, null).get();
        // Waits until a shop has been settled for the located position before switching to the
        // cart tab.
        awaitTimed(() -> GlobalShopManager.getInstance().getShop() != null);
        main.findViewById(R.id.rb_cart).performClick();
        // The cart fragment is looked up with its class name as the tag.
        View cart = main.getSupportFragmentManager().findFragmentByTag(CartFragment.class.getName()).getView();
        // rows counts distinct goods, not items: g2 once and g3 twice give 2 rows.
        awaitTimed(() -> ((RecyclerView) cart.findViewById(R.id.rv)).getAdapter().getItemCount() == rows);
        main.findViewById(R.id.btn_go_settle_accounts).performClick();
    }

    private static JSONObject lastOrder() {
        // Reads back from server() the order with the most recently issued order number.
        return server().order(server().lastOrderSn());
    }

    @Test
    public void deliveryOrderIsPlacedFromTheCartAndGoesToPayment() throws Exception {
        // The saved address and the device location share coordinates, which puts the receiver at
        // the located point.
        saveAddress("张三", "科兴科学园", 22.542, 113.938);
        locateAt(22.542, 113.938);
        addToCart(1, "g2", "c11", 1);
        addToCart(1, "g3", "c12", 2);
        checkOut(2);
        CreateOrderActivity create = next(CreateOrderActivity.class).get();
        View page = create.findViewById(android.R.id.content);
        // The total comes from the server's prices: 25 for g2 plus 2 × 12 for g3 gives ¥49.
        // OrderPagesTest and OrderTabTest show the same prices.
        awaitTimed(() -> text(page, R.id.tv_total_amount).equals("¥49"));
        assertEquals("张三 13912345678", text(page, R.id.tv_receiver));
        View goods = page.findViewById(R.id.goods_gv_photo); // the goods count stays inside the padding
        // Both sides are pixel positions after layout, so the label's right edge must not pass the
        // container's inner edge.
        assertTrue(goods.findViewById(R.id.tv_goods_count).getRight() <= goods.getWidth() - goods.getPaddingRight());
        assertEquals(View.GONE, page.findViewById(R.id.tv_shop_dine).getVisibility());
        // Capturing the previous order number first proves that the click created a new order
        // rather than finding an older one.
        String before = server().lastOrderSn();
        create.findViewById(R.id.tv_operate).performClick();
        // Only the starting intent is read; it carries the order number and amount checked below.
        Intent pay = next(PayChannelSelectActivity.class).getIntent();

        JSONObject order = lastOrder();
        assertFalse(order.getString("order_sn").equals(before));
        assertEquals(1, order.getJSONObject("order_type_model").getIntValue("type"));
        assertEquals("张三", order.getJSONObject("address_model").getJSONObject("employee_model").getString("name"));
        // The server stores amounts as two-decimal strings, so the page's ¥49 is "49.00" here and
        // in the intent's amount extra.
        assertEquals("49.00", order.getString("payment_total"));
        assertEquals(order.getString("order_sn"), pay.getStringExtra("order_id"));
        assertEquals("49.00", pay.getStringExtra("amount"));
    }

    @Test
    public void pickUpOrderIsPlacedWithTheChosenTime() throws Exception {
        // No address is saved here; the receiver field of a pick-up order shows the shop name
        // instead, as awaited below.
        locateAt(22.5405, 113.9340);
        // A type-2 cart entry leads checkout to CreateBreakfastOrderActivity rather than
        // CreateOrderActivity.
        addToCart(2, "g2", "c11", 1);
        checkOut(1);
        CreateBreakfastOrderActivity create = next(CreateBreakfastOrderActivity.class).get();
        View page = create.findViewById(android.R.id.content);
        awaitTimed(() -> text(page, R.id.tv_receiver).equals("南山科技园店"));
        // Before any choice is made, the time field holds the default text checked here.
        assertEquals("15分钟", text(page, R.id.tv_time));

        create.findViewById(R.id.ll_time).performClick();
        // The time sheet is a DialogFragment tagged with its class name. Its views live in the
        // dialog's window, not the activity, so they are reached through the decor view.
        awaitTimed(() -> create.getSupportFragmentManager().findFragmentByTag(PickupTimeBottomFragment.class.getName()) != null);
        View sheet = ((DialogFragment) create.getSupportFragmentManager().findFragmentByTag(PickupTimeBottomFragment.class.getName()))
                .getDialog().getWindow().getDecorView();
        RecyclerView dates = (RecyclerView) sheet.findViewById(R.id.rv_date);
        // Picks the last date offered, then reads the first slot's label before clicking it. The
        // same string can then be compared on the page and in the stored order.
        row(dates, dates.getAdapter().getItemCount() - 1).performClick();
        RecyclerView times = (RecyclerView) sheet.findViewById(R.id.rv_time);
        String time = text(row(times, 0), R.id.tv_pickup_time);
        row(times, 0).performClick();
        assertEquals(time, text(page, R.id.tv_time));
        create.findViewById(R.id.tv_take_out).performClick();
        create.findViewById(R.id.tv_operate).performClick();
        Intent pay = next(PayChannelSelectActivity.class).getIntent();

        JSONObject order = lastOrder();
        // This path stores order type 4, and self_lift_time holds exactly the label of the chosen
        // slot.
        assertEquals(4, order.getJSONObject("order_type_model").getIntValue("type"));
        assertEquals(time, order.getString("self_lift_time"));
        assertEquals(order.getString("order_sn"), pay.getStringExtra("order_id"));
    }

    @Test
    public void scannedSelfServiceCodeIsOrderedAndPaid() throws Exception {
        // No cart or address is needed, because the order comes from the scanned code.
        MainActivity main = start(MainActivity.class, null).get();
        main.findViewById(R.id.rb_personal).performClick();
        awaitTimed(() -> main.getSupportFragmentManager().findFragmentByTag(PersonalFragment.class.getName()).isVisible());
        main.getSupportFragmentManager().findFragmentByTag(PersonalFragment.class.getName()).getView().findViewById(R.id.iv_scan).performClick();
        // started() yields the intent the personal tab fired for the scanner. handleDecode is then
        // given a QR result directly, so no camera frame is involved.
        Intent scan = started(CaptureActivity.class);
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan).create().get();
        camera.handleDecode(new Result("self_check_0001", null, null, BarcodeFormat.QR_CODE), null);
        // The scanner's reply is the next activity it started. setClass points that intent at
        // ScanDispatchActivity, which must finish at once after routing the code on.
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(start(ScanDispatchActivity.class, result.setClass(main, ScanDispatchActivity.class)).get().isFinishing());

        ScanPayOrderActivity confirm = next(ScanPayOrderActivity.class).get();
        View page = confirm.findViewById(android.R.id.content);
        // The server prices this code at ¥43, and the success page later shows the same amount as
        // 43.00.
        awaitTimed(() -> text(page, R.id.tv_shop_name).equals("南山科技园店"));
        assertEquals("¥43", text(page, R.id.tv_total_amount));
        confirm.findViewById(R.id.tv_operate).performClick();
        ActivityController<PayChannelSelectActivity> payScreen = next(PayChannelSelectActivity.class);
        String sn = server().lastOrderSn();
        // The server records order type 3 for a scanned order.
        assertEquals(3, server().order(sn).getJSONObject("order_type_model").getIntValue("type"));
        // Clicking tv_cancel on the pay sheet is followed by an AlipayEvent, awaited next, while
        // the order is still unpaid.
        PayChannelSelectActivity pay = payScreen.get();
        ((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag(PayBottomDialogFragment.class.getName()))
                .getDialog().findViewById(R.id.tv_cancel).performClick();
        awaitTimed(() -> alipayAnswered);
        // The order is marked paid only after the Alipay reply, so the server check the screen
        // makes on resume finds it paid.
        server().markPaid(sn);
        // pause().resume() mimics coming back to the screen, which triggers that server check.
        payScreen.pause().resume();
        awaitTimed(pay::isFinishing);
        PaySuccessActivity done = next(PaySuccessActivity.class).get();
        assertEquals("43.00", text(done.findViewById(android.R.id.content), R.id.tv_payment));
        // The default of 0 makes a missing from extra fail the comparison.
        assertEquals(PayChannelSelectActivity.FROM_PAGE_SCAN, done.getIntent().getIntExtra("from", 0));
    }
}
