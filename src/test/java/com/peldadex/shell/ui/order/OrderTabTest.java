/*
 * Drives the orders tab of MainActivity against the test server. Orders are created through the
 * fixtures, then tab() opens a ViewPager page and waits for its list to load. The main screen is
 * started once per test, on the first tab() call, and later calls only switch pages. The tests
 * cover paging, the detail screen, cancelling, buying again, and paying a waiting order. The
 * payment runs through the pay sheet, the unpaid prompt and the success page, whose result is fed
 * back to the main screen.
 */
package com.peldadex.shell.ui.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.peldadex.shell.R;
import com.peldadex.shell.ScreenTest;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.external.eventbus.AlipayEvent;
import com.peldadex.shell.ui.MainActivity;
import com.peldadex.shell.ui.common.pay.activity.PayChannelSelectActivity;
import com.peldadex.shell.ui.common.pay.activity.PaySuccessActivity;
import com.peldadex.shell.ui.common.pay.fragment.PayBottomDialogFragment;
import com.peldadex.shell.ui.home.activity.GoodsCartActivity;
import com.peldadex.shell.ui.order.activity.OrderDetailActivity;
import com.peldadex.shell.ui.order.fragment.CancelOrderDialogFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static com.peldadex.shell.HomeOrderFixtures.awaitTimed;
import static com.peldadex.shell.HomeOrderFixtures.completedOrder;
import static com.peldadex.shell.HomeOrderFixtures.login;
import static com.peldadex.shell.HomeOrderFixtures.order;
import static com.peldadex.shell.HomeOrderFixtures.row;
import static com.peldadex.shell.HomeOrderFixtures.server;
import static com.peldadex.shell.HomeOrderFixtures.started;
import static com.peldadex.shell.HomeOrderFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab of the main screen: lists by status, detail, cancel, buy again and paying a waiting order. */
@RunWith(RobolectricTestRunner.class)
public class OrderTabTest extends ScreenTest {

    /**
     * The logged-in phone number, used to look up this user's cart on the server.
     */
    private String phone;
    /**
     * Null until the first tab() call. JUnit makes a new instance for each test, so each test
     * starts its own main screen.
     */
    private MainActivity main;
    /**
     * The EventBus delivery sets this and awaitTimed polls it, hence volatile.
     */
    private volatile boolean alipayAnswered;

    public void onEvent(AlipayEvent event) {
        alipayAnswered = true;
    }

    @Before
    public void setUp() {
        phone = login();
        // Registered after login and before any screen can post an AlipayEvent.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus is shared by the whole process, so this instance must leave it
        // before the next test.
        EventBus.getDefault().unregister(this);
    }

    /** The main screen on the orders tab, showing the list of this status tab once it has this many rows. */
    private RecyclerView tab(int index, int rows) throws Exception {
        if (main == null) {
            main = start(MainActivity.class, null).get();
            main.findViewById(R.id.rb_order).performClick();
        }
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // The wait also requires that no refresh is running, so the row count is the loaded result
        // and not a list caught mid-refresh.
        pager.setCurrentItem(index);
        Fragment list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        awaitTimed(() -> list.getView() != null && ((RecyclerView) list.getView().findViewById(R.id.rv)).getAdapter().getItemCount() == rows
                && !((SmartRefreshLayout) list.getView().findViewById(R.id.srl)).isRefreshing());
        return (RecyclerView) list.getView().findViewById(R.id.rv);
    }

    /** Pulls the list up from its last row, as a user asking for more. */
    private static SmartRefreshLayout pullUp(RecyclerView rv) {
        row(rv, rv.getAdapter().getItemCount() - 1);
        SmartRefreshLayout srl = (SmartRefreshLayout) rv.getParent();
        // Starts 10 px above the bottom and drags 900 px up. The four events are 10 ms apart:
        // down, two moves, then up where the last move ended.
        float x = srl.getWidth() / 2f, y = srl.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        float[] path = {y, y - 100, y - 900, y - 900};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < path.length; i++) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], x, path[i], 0));
        }
        return srl;
    }

    private static String status(RecyclerView rv, int position) {
        return text(row(rv, position), R.id.tv_order_status);
    }

    @Test
    public void ordersAreListedByStatusAndLoadedPageByPage() throws Exception {
        List<String> sns = new ArrayList<>();
        // 12 orders exceed the first page: the list first shows 10, and one pull-up loads the
        // other 2.
        for (int i = 0; i < 12; i++) {
            sns.add(order("s1", 2, "g2").getOrderSn());
        }
        // Only the oldest order is paid, so it alone appears on tab 2 and the other 11 stay
        // waiting for payment.
        server().markPaid(sns.get(0));
        RecyclerView all = tab(0, 10);
        // The list is newest first: the last order created is row 0, and the first, paid one ends
        // up at row 11.
        assertEquals(sns.get(11), text(row(all, 0), R.id.tv_order_sn));
        View goods = row(all, 0).findViewById(R.id.goods_gv_photo); // the goods count stays inside the padding
        assertTrue(goods.findViewById(R.id.tv_goods_count).getRight() <= goods.getWidth() - goods.getPaddingRight());
        pullUp(all);
        awaitTimed(() -> all.getAdapter().getItemCount() == 12);
        assertEquals(sns.get(0), text(row(all, 11), R.id.tv_order_sn));
        assertEquals("已接单", status(all, 11));
        // the last page is in: a further pull asks for nothing
        assertFalse(pullUp(all).isLoading());

        // Tab 1 shows the first 10 of the 11 unpaid orders.
        RecyclerView waitPay = tab(1, 10);
        assertEquals("待支付", status(waitPay, 9));
        RecyclerView waitReceipt = tab(2, 1);
        assertEquals(sns.get(0), text(row(waitReceipt, 0), R.id.tv_order_sn));
    }

    @Test
    public void tappingAnOrderOpensItsDetail() throws Exception {
        // With g3 given as g3:2 the total is 49, that is 25 + 2 × 12, which the detail's amount
        // must contain.
        Order order = order("s1", 2, "g2", "g3:2");
        row(tab(0, 1), 0).findViewById(R.id.container).performClick();
        OrderDetailActivity detail = next(OrderDetailActivity.class).get();
        // The detail content sits inside a RecyclerView, so the test waits until a row has created
        // tv_order_type.
        awaitTimed(() -> detail.findViewById(R.id.tv_order_type) != null);
        assertTrue(text(detail.findViewById(R.id.rv), R.id.tv_order_type).contains(order.getOrderSn()));
        assertEquals("待支付", text(detail.findViewById(R.id.rv), R.id.tv_order_status));
        assertEquals("南山科技园店", text(detail.findViewById(R.id.rv), R.id.tv_shop_name));
        assertTrue(text(detail.findViewById(R.id.rv), R.id.tv_pay_amount).contains("49"));
    }

    @Test
    public void cancellingAnOrderFromTheListCancelsItOnTheServer() throws Exception {
        Order order = order("s1", 2, "g2");
        RecyclerView all = tab(0, 1);
        row(all, 0).findViewById(R.id.tv_cancel_action).performClick();
        awaitTimed(() -> main.getSupportFragmentManager().findFragmentByTag(CancelOrderDialogFragment.class.getName()) != null);
        DialogFragment ask = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(CancelOrderDialogFragment.class.getName());
        assertEquals("确定要取消这个订单吗？", text(ask.getView(), R.id.tv_content));
        // Confirming sets the server status to 8. The row then shows its new status with the
        // action buttons hidden.
        ask.getDialog().findViewById(R.id.tv_ok).performClick();
        awaitTimed(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, server().order(order.getOrderSn()).getJSONObject("order_status_model").getIntValue("status"));
        awaitTimed(() -> "已取消".equals(status(all, 0)));
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.order_action_layout).getVisibility());
    }

    @Test
    public void buyingAgainPutsTheGoodsInTheCartAndOpensIt() throws Exception {
        // The order is completed so that its row offers buy again.
        completedOrder("s1", 2, "g2", "g3:2");
        row(tab(0, 1), 0).findViewById(R.id.tv_buy_again_action).performClick();
        started(GoodsCartActivity.class);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // The user's cart on the server is keyed by shop, and the s1 entry must now hold both
        // goods ids.
        String cart = server().user(phone).getJSONObject("carts").getJSONArray("s1").toJSONString();
        assertTrue(cart, cart.contains("\"g2\"") && cart.contains("\"g3\""));
    }

    @Test
    public void payingAWaitingOrderSaysUnpaidUntilTheServerHasThePayment() throws Exception {
        Order order = order("s1", 2, "g2");
        RecyclerView waitPay = tab(1, 1);
        row(waitPay, 0).findViewById(R.id.tv_pay_action).performClick();
        // The pay button starts the pay screen for a result, which is handed back by hand near the
        // end of the test.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<PayChannelSelectActivity> payScreen = start(PayChannelSelectActivity.class, asked.intent);
        PayChannelSelectActivity pay = payScreen.get();
        DialogFragment sheet = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag(PayBottomDialogFragment.class.getName());
        // Alipay is preselected; its stand-in answers unpaid, and the screen asks the server on return
        sheet.getDialog().findViewById(R.id.tv_cancel).performClick();
        awaitTimed(() -> alipayAnswered);
        payScreen.pause().resume();
        // While the order is unpaid, the screen shows a confirm dialog and the server status stays
        // 1.
        awaitTimed(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog unpaid = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认您的支付结果", shadowOf(unpaid).getMessage().toString());
        assertEquals(1, server().order(order.getOrderSn()).getJSONObject("order_status_model").getIntValue("status"));

        // The order is marked paid before the positive button is pressed, so the repeated server
        // check succeeds and the screen finishes.
        server().markPaid(order.getOrderSn());
        unpaid.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitTimed(pay::isFinishing);
        PaySuccessActivity done = next(PaySuccessActivity.class).get();
        // 25.00 is the price of the single g2.
        assertEquals("25.00", text(done.findViewById(android.R.id.content), R.id.tv_payment));
        // the shop hands out a red packet to share, its page naming the order
        assertTrue(done.getPayResult().getShareInfo().getUrl().endsWith(order.getOrderSn()));
        View share = done.findViewById(R.id.tv_share_coupon);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // Idling the main looper lets the share sheet appear before its view is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        done.findViewById(R.id.ll_wx).performClick();
        assertEquals("您还没有安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
        // Hands the pay screen's result code to MainActivity as if returning from it. The list
        // then reloads, and the paid order leaves the waiting tab.
        shadowOf(main).receiveResult(asked.intent, shadowOf(pay).getResultCode(), null);
        awaitTimed(() -> waitPay.getAdapter().getItemCount() == 0);

        // The success page opens the order detail with the order's id, not its number, as the
        // order_id extra.
        done.findViewById(R.id.tv_order_detail).performClick();
        assertEquals(order.getId(), started(OrderDetailActivity.class).getStringExtra("order_id"));
    }
}
