/*
 * Drives the refund flow end to end under Robolectric against the fixture server. Each test logs
 * in and takes a completed order built in setUp. It opens the refund-type chooser for one goods
 * line, taps a type row and lands on the refund form. Each screen hop reads the next started
 * intent from the current activity's shadow and builds the target screen from it, so the steps
 * must run in the order the app starts screens. Results are checked both in the UI and in the
 * server's refund record, found by the refund number the server writes into the order's goods
 * line.
 */
package com.peldadex.shell.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.ui.order.activity.OrderRefundActivity;
import com.peldadex.shell.ui.order.activity.RefundDetailActivity;
import com.peldadex.shell.ui.order.activity.SelectRefundTypeActivity;
import com.peldadex.shell.ui.personal.help.FeedbackPictureView;
import com.peldadex.sspicture.SelectPictureDispatchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import static com.peldadex.shell.HomeOrderFixtures.await;
import static com.peldadex.shell.HomeOrderFixtures.completedOrder;
import static com.peldadex.shell.HomeOrderFixtures.detail;
import static com.peldadex.shell.HomeOrderFixtures.login;
import static com.peldadex.shell.HomeOrderFixtures.server;
import static com.peldadex.shell.HomeOrderFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    /**
     * Rebuilt before each test, so refunds made in one test do not carry into the next.
     */
    private Order order;

    @Before
    public void setUp() {
        login();
        order = completedOrder("s1", 2, "g2", "g3:2");
    }

    /**
     * Fails unless the most recently started activity is the expected screen. It then creates and
     * fully sets up that screen with the same intent, so the screen sees the extras the caller put
     * in.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Goes host, then chooser, then form. The chooser must show the chosen goods' name before the
     * row click, and the row id decides which refund type the form submits.
     */
    private OrderRefundActivity refundForm(OrderGoods goods, int typeRow) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SelectRefundTypeActivity.startPage(host, order, goods);
        SelectRefundTypeActivity chooser = next(host, SelectRefundTypeActivity.class);
        assertEquals(goods.getName(), text(chooser.findViewById(R.id.view_goods), R.id.tv_goods_name));
        chooser.findViewById(typeRow).performClick();
        return next(chooser, OrderRefundActivity.class);
    }

    /**
     * Reads the refund number from the server's copy of the order, not the local Order, because
     * only the server side changes after a submit; line is the index into goods_list.
     */
    private String refundSn(int line) {
        return server().order(order.getOrderSn()).getJSONArray("goods_list").getJSONObject(line)
                .getJSONObject("refund_status_model").getString("orderSn");
    }

    @Test
    public void refundOfOneLineIsRequestedWithTypeRemarkAndPicture() throws Exception {
        // A real 40x40 PNG on disk, so the picture view has bytes to upload.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voucher.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        OrderGoods chicken = order.getGoodsList().get(1);
        OrderRefundActivity form = refundForm(chicken, R.id.ll_refund_money_and_goods);
        // The form shows the chosen line's refundable amount; the server later stores the same
        // value as 24.00.
        assertEquals(" ¥ 24", text(form.findViewById(android.R.id.content), R.id.tv_refund_amount));

        ((EditText) form.findViewById(R.id.et_remark)).setText(" 少了一只 ");
        ((FeedbackPictureView) form.findViewById(R.id.picture_view)).onClickAddItem();
        // The album option exists only after the picker UI is attached, so the test polls for it.
        await(() -> form.findViewById(R.id.tv_album) != null);
        form.findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(SelectPictureDispatchActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Returns the file path under imgList, the extra the form reads picked pictures from.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("imgList", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        form.findViewById(R.id.tv_commit).performClick();

        // Submission is asynchronous, and the form finishes only after the request succeeds.
        await(form::isFinishing);
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
        JSONObject refund = server().refund(refundSn(1));
        // The money-and-goods row reaches the server as type 2, and the padded remark arrives
        // trimmed.
        assertEquals(2, refund.getIntValue("type"));
        assertEquals("少了一只", refund.getString("remark"));
        assertEquals("24.00", refund.getString("amount"));
        assertEquals(1, refund.getJSONArray("images").size());
        // The stored image id must resolve to an upload that is not empty.
        assertTrue(server().upload(refund.getJSONArray("images").getString(0)).length > 0);
        assertEquals("", refundSn(0));
    }

    @Test
    public void refusedRequestKeepsTheFormOpen() throws Exception {
        OrderGoods beef = order.getGoodsList().get(0);
        // The first request for this line succeeds and closes its form.
        OrderRefundActivity first = refundForm(beef, R.id.ll_refund_money_only);
        first.findViewById(R.id.tv_commit).performClick();
        await(first::isFinishing);

        // A second request for the same line is refused by the server: the refusal toast appears
        // and the form must not finish.
        OrderRefundActivity again = refundForm(beef, R.id.ll_refund_money_only);
        again.findViewById(R.id.tv_commit).performClick();
        await(() -> "该商品不可申请退款".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void refundStepsShowTheirTimes() throws Exception {
        OrderRefundActivity form = refundForm(order.getGoodsList().get(0), R.id.ll_refund_money_only);
        form.findViewById(R.id.tv_commit).performClick();
        await(form::isFinishing);
        String sn = refundSn(0);
        JSONObject refund = server().refund(sn);
        // Same pattern as the detail screen; the newline puts the date and the time on separate
        // lines.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd\nHH:mm:ss", Locale.getDefault());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Takes the refund number from a freshly fetched order detail, which also checks that the
        // detail call returns it.
        RefundDetailActivity.startPage(host, detail(order.getId()).getGoodsList().get(0).getRefundStatus().getOrderSn());
        View pending = next(host, RefundDetailActivity.class).findViewById(R.id.layout_refund_status);
        await(() -> text(pending, R.id.tv_refund_status).equals("退款中"));
        assertEquals("¥25", text(pending, R.id.tv_refund_amount));
        // Server times are in seconds; multiplying by 1000 gives the milliseconds Date expects.
        assertEquals(format.format(new Date(refund.getLongValue("applyAt") * 1000)), text(pending, R.id.tv_apply_time));
        assertEquals(format.format(new Date(refund.getLongValue("pendingAt") * 1000)), text(pending, R.id.tv_pending_time));
        // While the refund is pending there is no success time, and the refund-destination row is
        // hidden.
        assertEquals("", text(pending, R.id.tv_success_time));
        assertEquals(View.GONE, pending.findViewById(R.id.ll_refund_to_path).getVisibility());

        // Moves the refund to its next state on the server. A new detail screen then shows the
        // success time and the destination row.
        server().advance(sn);
        RefundDetailActivity.startPage(host, sn);
        View done = next(host, RefundDetailActivity.class).findViewById(R.id.layout_refund_status);
        await(() -> text(done, R.id.tv_refund_status).equals("退款成功"));
        assertEquals(format.format(new Date(server().refund(sn).getLongValue("successAt") * 1000)), text(done, R.id.tv_success_time));
        assertEquals(View.VISIBLE, done.findViewById(R.id.ll_refund_to_path).getVisibility());
        assertEquals("原路退回支付宝", text(done, R.id.tv_refund_to_name));
        assertEquals("¥25", text(done, R.id.tv_refund_to_amount));
    }
}
