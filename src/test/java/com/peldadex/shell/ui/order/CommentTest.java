/*
 * Tests writing and reading an order review. Each test logs in and creates a completed order of g2
 * and g3 at shop s1. It then opens a screen through the same static launchActivity the order list
 * uses, so the launch intent's extras are exercised too. One test fills in the form and checks
 * both the saved order and the detail fetched from the API. The other saves a review through the
 * API and checks the read-only screen.
 */
package com.peldadex.shell.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.bean.order.OrderCommentDetail;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.order.activity.CreateOrderCommentActivity;
import com.peldadex.shell.ui.order.activity.OrderCommentDetailActivity;
import com.peldadex.shell.ui.order.view.GoodsCommentOptionGroupView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.peldadex.shell.HomeOrderFixtures.api;
import static com.peldadex.shell.HomeOrderFixtures.await;
import static com.peldadex.shell.HomeOrderFixtures.completedOrder;
import static com.peldadex.shell.HomeOrderFixtures.login;
import static com.peldadex.shell.HomeOrderFixtures.row;
import static com.peldadex.shell.HomeOrderFixtures.server;
import static com.peldadex.shell.HomeOrderFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * setUp rebuilds this before every test, so each test reviews a fresh order.
     */
    private Order order;

    @Before
    public void setUp() {
        login();
        // With two goods, both screens list 4 rows: the shop rating at 0, one row per goods at 1
        // and 2, and the text and anonymous footer at 3.
        order = completedOrder("s1", 2, "g2", "g3");
    }

    /** Opens the screen the way the order list does, from the order. */
    private <T extends Activity> T open(Class<T> screen, boolean write) {
        // A bare host activity is enough to call launchActivity; its shadow records the started
        // intent for the next lines to read.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // write selects the form screen; otherwise the read-only detail screen is launched.
        if (write) {
            CreateOrderCommentActivity.launchActivity(host, order, 1);
        } else {
            OrderCommentDetailActivity.launchActivity(host, order);
        }
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The target class is checked before the screen is built, so a wrong screen fails here
        // rather than at the cast.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void starsGoodsOptionTextAndAnonymousAreSaved() throws Exception {
        CreateOrderCommentActivity page = open(CreateOrderCommentActivity.class, true);
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.rv);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        assertEquals("门店服务", text(row(rv, 0), R.id.tv_comment_option_label));

        // Submitting before the shop has any rating must be refused with a toast and leave the
        // page open.
        page.findViewById(R.id.tv_operate).performClick();
        assertEquals("请对门店服务进行打分", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        ((RatingBar) row(rv, 0).findViewById(R.id.rb)).setRating(4);
        // Setting four stars shows the matching option name next to the bar. The detail fetched
        // later reports shop option id "4".
        assertEquals("满意", text(row(rv, 0), R.id.tv_comment_option_name));
        GoodsCommentOptionGroupView options = (GoodsCommentOptionGroupView) row(rv, 1).findViewById(R.id.comment_options_group_view);
        assertEquals(3, options.getChildCount());
        // Selects the third option on the first goods row only; the second goods row gets none, so
        // its saved comment_option is null.
        options.getChildAt(2).findViewById(R.id.rootView).performClick();
        // The text is entered with spaces around it, and the saved comment is expected without
        // them.
        View footer = row(rv, 3);
        ((EditText) footer.findViewById(R.id.et_comment_text)).setText("  牛肉很嫩  ");
        footer.findViewById(R.id.tv_anonymous).performClick();
        assertTrue(footer.findViewById(R.id.tv_anonymous).isSelected());
        page.findViewById(R.id.tv_operate).performClick();

        // Saving is asynchronous; the page finishes only after the server has accepted the review.
        await(page::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JSONObject saved = server().order(order.getOrderSn());
        assertTrue(saved.getBooleanValue("commented"));
        JSONArray goods = saved.getJSONArray("goods_list");
        assertEquals("满意", goods.getJSONObject(0).getJSONObject("comment_option").getString("name"));
        assertNull(goods.getJSONObject(1).get("comment_option"));
        // The detail is requested by order id, not by order number.
        OrderCommentDetail detail = api().getOrderCommentDetail(order.getId(), ApiUtils.getCommonParams()).toBlocking().first().getData();
        assertEquals("牛肉很嫩", detail.getCommentText());
        assertTrue(detail.isAnonymous());
        assertEquals("4", detail.getShopOption().getId());
    }

    @Test
    public void savedCommentIsShownReadOnly() throws Exception {
        // Saves a two-star review with one shop option and one option for g3 before the screen
        // opens.
        api().createOrderComment(order.getId(), 2, 1, "鸡翅凉了", "{\"id\":\"2\",\"name\":\"差\"}", "",
                "[{\"id\":\"g3\",\"name\":\"香酥鸡翅\",\"comment_option\":{\"id\":\"1\",\"name\":\"不满意\"}}]",
                ApiUtils.getCommonParams()).toBlocking().first();
        // The Order was built before the review existed, so its commented flag is set by hand to
        // match the server.
        order.setCommented(true);
        OrderCommentDetailActivity detail = open(OrderCommentDetailActivity.class, false);
        RecyclerView rv = (RecyclerView) detail.findViewById(R.id.rv);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        View header = row(rv, 0);
        // The header row must span the whole list width.
        assertEquals(rv.getWidth(), header.getWidth());
        // A delta of 0 is used because the stored rating is exactly 2.
        assertEquals(2f, ((RatingBar) header.findViewById(R.id.rb)).getRating(), 0f);
        assertEquals("差", text(header, R.id.tv_comment_option_name));
        assertEquals("香酥鸡翅", text(row(rv, 2), R.id.tv_goods_name));
        assertEquals("不满意", text(row(rv, 2).findViewById(R.id.comment_option_view), R.id.tv_comment_option));
        assertEquals("鸡翅凉了", text(row(rv, 3), R.id.tv_comment_text));
        assertTrue(row(rv, 3).findViewById(R.id.tv_anonymous).isSelected());
    }
}
