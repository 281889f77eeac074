/*
 * Tests three order screens opened from a bare host activity: coupon selection for a quote, the
 * goods list of a quote, and the payment-failed page. quote() asks the API for a pre-order at shop
 * s1, and its order number, counts and goods feed the screens' launch methods. next() builds
 * whichever screen the host was last asked to start. The coupon test reads check marks from the
 * drawable resource each image was created from. It receives the chosen coupons through the
 * EventBus.
 */
package com.peldadex.shell.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.bean.order.PreOrder;
import com.peldadex.shell.external.eventbus.EventSelectCouponComplete;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.common.pay.activity.PayFailedActivity;
import com.peldadex.shell.ui.order.activity.PreOrderGoodsListActivity;
import com.peldadex.shell.ui.order.activity.SelectCouponActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static com.peldadex.shell.HomeOrderFixtures.api;
import static com.peldadex.shell.HomeOrderFixtures.await;
import static com.peldadex.shell.HomeOrderFixtures.clickMenu;
import static com.peldadex.shell.HomeOrderFixtures.login;
import static com.peldadex.shell.HomeOrderFixtures.row;
import static com.peldadex.shell.HomeOrderFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderPagesTest {

    /**
     * onEventMainThread fills this while the test is registered, which is only around the
     * confirming click.
     */
    private final List<EventSelectCouponComplete> chosen = new ArrayList<>();
    private Activity host;

    /**
     * EventBus calls this by its onEventMainThread naming convention for each
     * EventSelectCouponComplete.
     */
    public void onEventMainThread(EventSelectCouponComplete event) {
        chosen.add(event);
    }

    @Before
    public void setUp() {
        login();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static PreOrder quote(String goodsList) {
        // Both tests use an empty second argument and 2 as the third. goodsList is a JSON array of
        // entries with id, count and tag_list.
        return api().getPreOrderDetail("s1", "", 2, goodsList, ApiUtils.getCommonParams()).toBlocking().first().getData();
    }

    private <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The adapter position of the coupon row with this name. */
    private static int couponRow(RecyclerView rv, String name) {
        // Searches by name rather than position because section headers sit between coupons. Rows
        // without tv_name, such as headers, are skipped.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            if (row.findViewById(R.id.tv_name) != null && text(row, R.id.tv_name).equals(name)) {
                return i;
            }
        }
        // An unknown name fails the test, with the name as the message.
        throw new AssertionError(name);
    }

    /**
     * Returns the checked coupons among the three usable ones, joined with commas in the array's
     * fixed order, so the result does not depend on tap order.
     */
    private static String checked(RecyclerView rv) {
        StringBuilder names = new StringBuilder();
        for (String name : new String[]{"新人立减券", "满减券", "8.8折券"}) {
            ImageView check = (ImageView) row(rv, couponRow(rv, name)).findViewById(R.id.iv_check_status);
            if (shadowOf(check.getDrawable()).getCreatedFromResId() == R.mipmap.ic_check_small_selected) {
                names.append(names.length() == 0 ? "" : ",").append(name);
            }
        }
        return names.toString();
    }

    private static void tap(RecyclerView rv, String name) throws Exception {
        row(rv, couponRow(rv, name)).findViewById(R.id.iv_check_status).performClick();
        // the tap reloads the coupons behind the loading dialog: wait until the reload is shown
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void couponsAreGroupedPickedByTheirRulesAndHandedBack() throws Exception {
        PreOrder quote = quote("[{\"id\":\"g2\",\"count\":\"1\",\"tag_list\":[]}]");
        SelectCouponActivity.startPage(host, quote.getTmpOrderSn(), null);
        SelectCouponActivity page = next(SelectCouponActivity.class);
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.rv);
        // 7 rows: a header and 3 usable coupons, then a header and 2 unusable ones, so the headers
        // are at 0 and 4.
        await(() -> rv.getAdapter().getItemCount() == 7);
        assertEquals("可用优惠券（3）", text(row(rv, 0), R.id.tv_section_name));
        assertEquals("不可用优惠券（2）", text(row(rv, 4), R.id.tv_section_name));
        View lemonTea = row(rv, couponRow(rv, "柠檬茶免费券"));
        // An unusable coupon hides its check image with INVISIBLE, keeping its space, and shows
        // the reason it cannot be used.
        assertEquals(View.INVISIBLE, lemonTea.findViewById(R.id.iv_check_status).getVisibility());
        assertEquals("订单中没有柠檬茶", text(lemonTea, R.id.tv_reasons));

        // The taps trace the selection rules: the first two coupons combine, the 8.8折券 replaces
        // both, and tapping 满减券 again replaces the 8.8折券.
        tap(rv, "新人立减券");
        tap(rv, "满减券");
        assertEquals("新人立减券,满减券", checked(rv));
        tap(rv, "8.8折券");
        assertEquals("8.8折券", checked(rv));
        tap(rv, "满减券");
        assertEquals("满减券", checked(rv));

        // Registration only around the confirm click keeps earlier events out, so exactly one is
        // expected.
        EventBus.getDefault().register(this);
        try {
            clickMenu(page);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(page.isFinishing());
        assertEquals(1, chosen.size());
        List<Coupon> list = chosen.get(0).getCouponList();
        assertEquals(1, list.size());
        assertEquals("满减券", list.get(0).getName());
        // The coupon handed back keeps its type, 2.
        assertEquals(2, list.get(0).getType());
    }

    @Test
    public void preOrderGoodsAreListedWithCountAndTotal() throws Exception {
        PreOrder quote = quote("[{\"id\":\"g2\",\"count\":\"1\",\"tag_list\":[]},{\"id\":\"g3\",\"count\":\"2\",\"tag_list\":[]}]");
        // The launcher takes the quote's count, amount and goods list as separate arguments.
        PreOrderGoodsListActivity.launchActivity(host, quote.getAllCount(), quote.getPayAmount(), quote.getGoodsList());
        PreOrderGoodsListActivity page = next(PreOrderGoodsListActivity.class);
        View content = page.findViewById(android.R.id.content);
        // Counts 1 and 2 give 3 goods. The total is 25 + 2 × 12 = 49.
        assertEquals("共3件商品", text(content, R.id.tv_goods_count));
        assertEquals("合计：¥49", text(content, R.id.tv_total_amount));
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.rv);
        // One row per goods, not per item.
        assertEquals(2, rv.getAdapter().getItemCount());
        View chicken = row(rv, 1);
        assertEquals("香酥鸡翅", text(chicken, R.id.tv_goods_name));
        assertEquals("x2 ¥12.00/份", text(chicken, R.id.tv_goods_count));
        assertEquals("¥24", text(chicken, R.id.tv_goods_amount));
    }

    @Test
    public void payFailedPageClosesFromEitherAction() {
        // Both the pay-again button and the menu action must close the page. A second instance is
        // launched for the menu check because the first is already finishing.
        PayFailedActivity.launchActivity(host);
        PayFailedActivity page = next(PayFailedActivity.class);
        assertEquals("支付失败", text(page.getWindow().getDecorView(), R.id.tv_title));
        page.findViewById(R.id.tv_pay_again).performClick();
        assertTrue(page.isFinishing());

        PayFailedActivity.launchActivity(host);
        PayFailedActivity again = next(PayFailedActivity.class);
        clickMenu(again);
        assertTrue(again.isFinishing());
    }
}
