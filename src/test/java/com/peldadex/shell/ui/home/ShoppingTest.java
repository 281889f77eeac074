/*
 * Runs the main tabs end to end under Robolectric: the shop chosen from the device location, the
 * goods list and its categories, search, goods detail with delivery addresses, adding goods with
 * specs, and both the cart tab and the stand-alone cart screen. home() places the device with
 * locateAt, starts MainActivity and waits for goods. follow() builds the next screen from the
 * intent the app started, so screens are chained the way the app opens them. Every controller
 * built through start() is kept in controllers and torn down after the test, and setUp clears the
 * shop, cart and location singletons so that no state crosses tests. Server data is seeded through
 * api(), order() and saveAddress() and read back through server().
 */
package com.peldadex.shell.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.shell.R;
import com.peldadex.shell.external.amap.LocationManager;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.MainActivity;
import com.peldadex.shell.ui.cart.GoodsCart;
import com.peldadex.shell.ui.home.activity.GoodsCartActivity;
import com.peldadex.shell.ui.home.activity.GoodsDetailActivity;
import com.peldadex.shell.ui.home.activity.GoodsSearchActivity;
import com.peldadex.shell.ui.home.activity.SelectLocationActivity;
import com.peldadex.shell.ui.home.fragment.SelectShopFragment;
import com.peldadex.shell.ui.home.view.SelectGoodsTagDialog;
import com.peldadex.shell.ui.home.view.SettingAddressTipsDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.peldadex.shell.HomeOrderFixtures.api;
import static com.peldadex.shell.HomeOrderFixtures.await;
import static com.peldadex.shell.HomeOrderFixtures.locateAt;
import static com.peldadex.shell.HomeOrderFixtures.login;
import static com.peldadex.shell.HomeOrderFixtures.order;
import static com.peldadex.shell.HomeOrderFixtures.row;
import static com.peldadex.shell.HomeOrderFixtures.saveAddress;
import static com.peldadex.shell.HomeOrderFixtures.server;
import static com.peldadex.shell.HomeOrderFixtures.started;
import static com.peldadex.shell.HomeOrderFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shopping from the main tabs: the shop from the location, goods, search, detail, cart, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    /**
     * Device positions handed to home(). At AT_S1 the first test finds shop s1 for eating in, and
     * AT_S3 is the position used for the closed-shop case.
     */
    private static final double[] AT_S1 = {22.5405, 113.9340}, AT_S3 = {22.4870, 113.9150};
    /**
     * Controllers a test has built, torn down in order by tearDown. A screen built without start()
     * must be added here by hand, as the stand-alone cart test does.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        server();
        GlobalShopManager.getInstance().clear();
        GoodsCart.getInstance().clear();
        LocationManager.getInstance().clear(); // no fix left from an earlier test
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        // Cleared again so that a fix set by locateAt here does not reach tests that run later.
        LocationManager.getInstance().clear();
    }

    @Test
    public void homeFindsTheShopWhereTheDeviceStands() throws Exception {
        // At AT_S1 the shop is picked for eating in: the name carries the (堂食) prefix, and the
        // order type is 2, the same value the eat-in pick sets in the picker.
        MainActivity main = home(AT_S1);
        assertEquals("(堂食)南山科技园店", text(main, R.id.tv_shop_name));
        assertTrue(text(main, R.id.tv_distance).startsWith("距离您"));
        assertEquals("s1", GlobalShopManager.getInstance().getShop().getId());
        assertEquals(2, GlobalShopManager.getInstance().getPlaceOrderType());
        assertEquals(View.GONE, main.findViewById(R.id.tv_over_business_time_tips).getVisibility());
    }

    @Test
    public void outOfAreaDialogLeadsToChoosingAShop() throws Exception {
        // At this point the app chooses no shop by itself. Instead it shows a tips dialog that
        // cannot be cancelled and whose setting button opens the location picker.
        locateAt(22.5431, 114.0579);
        MainActivity main = start(MainActivity.class, null);
        // Waits until the latest dialog is both of the tips class and showing, since it opens only
        // after the location is handled.
        await(() -> ShadowDialog.getLatestDialog() instanceof SettingAddressTipsDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog tips = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(tips).isCancelable());
        tips.findViewById(R.id.tv_go_setting).performClick();
        SelectLocationActivity select = follow(SelectLocationActivity.class);
        RecyclerView shops = (RecyclerView) select.getSupportFragmentManager().findFragmentByTag(SelectShopFragment.class.getName())
                .getView().findViewById(R.id.rv);
        await(() -> shops.getAdapter().getItemCount() == 4);
        row(shops, 1).performClick(); // nearest first: 南山科技园店
        // Picking a shop in the picker reloads MainActivity's goods and names the shop, and the
        // tips dialog no longer shows.
        await(() -> goodsCount(main) > 0);
        assertEquals("(堂食)南山科技园店", text(main, R.id.tv_shop_name));
        assertFalse(tips.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured for real, so the name's width counts
    public void tappingACategoryScrollsTheGoods() throws Exception {
        MainActivity main = home(AT_S1);
        RecyclerView categories = (RecyclerView) main.findViewById(R.id.rv_goods_category);
        RecyclerView goods = (RecyclerView) main.findViewById(R.id.rv_goods);
        // the default category 热销推荐 opens on its first child; 饮品 is the second group
        assertEquals("招牌饭", text(row(categories, 1), R.id.tv_name));
        View hot = row(categories, 0); // 热销推荐 keeps clear of its 热销 tag
        // With real text measurement, the name's right edge must not pass the left edge of the tag
        // beside it.
        assertTrue(hot.findViewById(R.id.tv_name).getRight() <= hot.findViewById(R.id.tv_tag).getLeft());
        View drinks = row(categories, 3);
        assertEquals("饮品", text(drinks, R.id.tv_name));
        drinks.performClick();
        // Moves the main looper clock forward two seconds so that delayed work posted by the click
        // runs before any positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first visible goods row must open the drinks section with its first goods.
        int first = ((LinearLayoutManager) goods.getLayoutManager()).findFirstVisibleItemPosition();
        View top = goods.findViewHolderForAdapterPosition(first).itemView;
        assertEquals("饮品", text(top, R.id.tv_section_name));
        assertEquals("柠檬茶", text(top, R.id.tv_goods_name));
        assertEquals(View.VISIBLE, row(categories, 1).findViewById(R.id.view_select_status).getVisibility()); // 饮品, the group above closed

        goods.scrollToPosition(0); // scrolling the goods back moves the highlight to 招牌饭
        // Runs the scroll callbacks posted on the main looper, which move the category highlight.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("招牌饭", text(row(categories, 1), R.id.tv_name));
        assertTrue(row(categories, 1).findViewById(R.id.view_select_status).isSelected());
    }

    @Test
    public void closedShopShowsTheTipAndTheCartCannotSettle() throws Exception {
        // Logs in before the home screen starts, so that the cart line seeded below belongs to
        // this user.
        login();
        MainActivity main = home(AT_S3);
        await(() -> main.findViewById(R.id.tv_over_business_time_tips).getVisibility() == View.VISIBLE);
        // Puts one g2 into the s3 cart directly on the server; the fifth argument is the count, as
        // the cart test's totals show. This gives the cart tab a line to settle.
        api().syncCartGoodsCount("s3", "g2", "c11", "2", "1", "[]", ApiUtils.getCommonParams()).toBlocking().first();
        main.findViewById(R.id.rb_cart).performClick();
        TextView settle = (TextView) cartTab(main).findViewById(R.id.btn_go_settle_accounts);
        // For a closed shop, the settle button shows 打烊中 and is not clickable.
        await(() -> settle.isShown() && "打烊中".equals(settle.getText().toString()));
        assertFalse(settle.isClickable());
    }

    @Test
    public void myMealCodesOpenFromHome() throws Exception {
        login();
        // One paid order at s1 makes the my-meal-code entry visible. Tapping it shows the dialog
        // under tag mealcode, opened on the server's first code.
        String sn = order("s1", 2, "g2").getOrderSn();
        server().markPaid(sn);
        MainActivity main = home(AT_S1);
        View mine = main.findViewById(R.id.ll_my_meal_code);
        await(() -> mine.getVisibility() == View.VISIBLE);
        mine.performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("mealcode") != null
                && main.getSupportFragmentManager().findFragmentByTag("mealcode").getView() != null);
        View codes = main.getSupportFragmentManager().findFragmentByTag("mealcode").getView();
        assertEquals(api().getShopMealCodeList("s1", ApiUtils.getCommonParams()).toBlocking().first().getData().get(0).getCode(),
                text(codes, R.id.tv_current_code));
    }

    @Test
    public void searchShowsHotWordsResultsMorePagesAndNothingFound() throws Exception {
        MainActivity main = home(AT_S1);
        main.findViewById(R.id.iv_search).performClick();
        GoodsSearchActivity search = follow(GoodsSearchActivity.class);
        View hot = search.findViewById(R.id.layout_hot_search);
        // Hot words load later, so the test waits for a TextView with that word before clicking
        // it.
        await(() -> withText(hot, "柠檬茶") != null);
        RecyclerView rv = (RecyclerView) search.findViewById(R.id.rv_goods);
        // Tapping a hot word searches for it, giving one result, and hides the hot-word panel as
        // INVISIBLE.
        withText(hot, "柠檬茶").performClick();
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("柠檬茶", text(row(rv, 0), R.id.tv_goods_name));
        assertEquals(View.INVISIBLE, hot.getVisibility());

        ((TextView) search.findViewById(R.id.et_search)).setText("茶");
        // The search for 茶 returns four results on its first page. onLoadMore is called directly
        // to fetch the next page, which adds one for five. A further call finds nothing more and
        // shows the toast.
        search.findViewById(R.id.tv_search).performClick();
        await(() -> rv.getAdapter().getItemCount() == 4);
        search.onLoadMore((SmartRefreshLayout) search.findViewById(R.id.srl));
        await(() -> rv.getAdapter().getItemCount() == 5);
        search.onLoadMore((SmartRefreshLayout) search.findViewById(R.id.srl));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        ((TextView) search.findViewById(R.id.et_search)).setText("披萨");
        // A query with no match empties the list and shows the empty text, found by its wording.
        search.findViewById(R.id.tv_search).performClick();
        await(() -> rv.getAdapter().getItemCount() == 0);
        View empty = withText(search.getWindow().getDecorView(), "没有搜索到商品");
        assertTrue(empty.isShown());
        ((TextView) search.findViewById(R.id.et_search)).setText(""); // clearing the query brings the hot words back
        await(hot::isShown);
    }

    @Test
    public void goodsDetailShowsTheGoods() throws Exception {
        MainActivity main = home(AT_S1);
        // The first home goods row opens its detail. The name is awaited because the detail loads
        // after the page starts.
        row((RecyclerView) main.findViewById(R.id.rv_goods), 0).performClick();
        GoodsDetailActivity detail = follow(GoodsDetailActivity.class);
        await(() -> "招牌鸡腿饭".equals(text(detail, R.id.tv_goods_name)));
        assertEquals("现烤鸡腿配时蔬和米饭", text(detail, R.id.tv_goods_description));
        // The price is only checked to contain 18, while the original price is compared in full
        // and must be visible.
        assertTrue(text(detail, R.id.tv_goods_price).contains("18"));
        assertEquals("¥22.00", text(detail, R.id.tv_goods_original_price));
        assertTrue(detail.findViewById(R.id.tv_goods_original_price).isShown());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_pictures)).getAdapter().getItemCount());
        // With the eat-in order type from AT_S1, the detail shows no address view.
        assertEquals(View.GONE, detail.findViewById(R.id.address_view).getVisibility());
    }

    @Test
    public void takeOutDetailWithoutAnAddressShowsTheShopNearby() throws Exception {
        MainActivity main = home(new double[]{22.5290, 113.9250}); // 1.7 km from 南山科技园店: take-out
        // Order type 1, the value the take-out pick sets.
        assertEquals(1, GlobalShopManager.getInstance().getPlaceOrderType());
        row((RecyclerView) main.findViewById(R.id.rv_goods), 1).performClick();
        GoodsDetailActivity detail = follow(GoodsDetailActivity.class);
        await(() -> "红烧牛肉饭".equals(text(detail, R.id.tv_goods_name)));
        // With no saved address, the detail falls back to the place near the device.
        assertEquals("科发路8号附近", text(detail, R.id.tv_address));
        assertTrue(detail.findViewById(R.id.sl_content).isShown());
    }

    @Test
    public void detailPageSwitchesTheDeliveryAddress() throws Exception {
        login();
        saveAddress("张三", "科兴科学园", 22.542, 113.938);
        saveAddress("李四", "深圳大学", 22.534, 113.932);
        // With two saved addresses and the device at the first one's coordinates, home starts in
        // take-out with that address as its header.
        MainActivity main = home(new double[]{22.542, 113.938});
        assertEquals("(外卖)科兴科学园", text(main, R.id.tv_shop_name));
        row((RecyclerView) main.findViewById(R.id.rv_goods), 1).performClick();
        GoodsDetailActivity detail = follow(GoodsDetailActivity.class);
        await(() -> text(detail, R.id.tv_address).contains("科兴科学园"));
        // The estimate depends on the current clock, so only its form is checked: today or
        // tomorrow, then a two-digit hour and minute.
        assertTrue(text(detail, R.id.tv_delivery).matches("预计(今天|明天)\\d\\d:\\d\\d送达"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_more).getVisibility());

        detail.findViewById(R.id.address_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sheet = (RecyclerView) detail.findViewById(R.id.rv_items);
        // The sheet lists both addresses, and the row whose receiver is 李四 is picked whether it
        // comes first or second.
        row(sheet, text(row(sheet, 0), R.id.tv_receiver).equals("李四") ? 0 : 1).performClick();
        // Idling lets the pick reach the detail page, the global ship address and the main
        // screen's header.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(detail, R.id.tv_address).contains("深圳大学"));
        assertEquals("李四", GlobalShopManager.getInstance().getShipAddress().getEmployeeModel().getName());
        assertEquals("深圳大学", text(main, R.id.tv_shop_name));
    }

    @Test
    public void addingGoodsWithSpecsFillsTheCartAndTheBadge() throws Exception {
        String phone = login();
        MainActivity main = home(AT_S1);
        RecyclerView goods = (RecyclerView) main.findViewById(R.id.rv_goods);
        // The cart icon on goods with specs opens SelectGoodsTagDialog instead of adding at once.
        row(goods, 0).findViewById(R.id.iv_cart).performClick();
        Dialog specs = ShadowDialog.getLatestDialog();
        assertTrue(specs instanceof SelectGoodsTagDialog);
        // Choosing the 加蛋 option changes the shown price to one containing 20.
        withText(specs.getWindow().getDecorView(), "加蛋").performClick();
        assertTrue(text(specs.getWindow().getDecorView(), R.id.tv_goods_price).contains("20"));
        // Confirming adds one line and closes the dialog, so the badge reads 1.
        specs.findViewById(R.id.tv_confirm).performClick();
        TextView badge = (TextView) main.findViewById(R.id.tv_cart_badge);
        await(() -> badge.isShown() && "1".equals(badge.getText().toString()));
        assertFalse(specs.isShowing());

        row(goods, 0).findViewById(R.id.iv_cart).performClick(); // the same goods in another spec is a line of its own
        // Confirming with the default spec adds a second line for the same goods, so the badge
        // goes to 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> "2".equals(badge.getText().toString()));
        row(goods, 2).findViewById(R.id.iv_cart).performClick(); // 香酥鸡翅 sells from two
        // These goods need no dialog and add two at once, so the badge goes from 2 to 4.
        await(() -> "4".equals(badge.getText().toString()));
        List<String> lines = new ArrayList<>();
        // Reads the user's s1 cart from the server as cartId x count per line. The expected list
        // holds g1 with two tags, g1 with one tag and g3 with a count of 2.
        for (JSONObject line : server().user(phone).getJSONObject("carts").getJSONArray("s1").toJavaList(JSONObject.class)) {
            lines.add(line.getString("cartId") + "x" + line.getString("count"));
        }
        assertEquals("[g1_t11_t21x1, g1_t11x1, g3x2]", lines.toString());
    }

    @Test
    public void cartTabChangesCountsDeletesAndTotals() throws Exception {
        login();
        // Seeds two s1 lines: two g2 with no tags and one g5 with tag t51.
        api().syncCartGoodsCount("s1", "g2", "c11", "2", "2", "[]", ApiUtils.getCommonParams()).toBlocking().first();
        api().syncCartGoodsCount("s1", "g5", "c2", "2", "1", "[{\"id\":\"t51\"}]", ApiUtils.getCommonParams()).toBlocking().first();
        MainActivity main = home(AT_S1);
        main.findViewById(R.id.rb_cart).performClick();
        View cart = cartTab(main);
        RecyclerView rv = (RecyclerView) cart.findViewById(R.id.rv);
        await(() -> rv.isShown() && rv.getAdapter().getItemCount() == 2);
        assertEquals("南山科技园店", text(cart, R.id.tv_shop_name));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_shop_dine).getVisibility());
        // Both lines selected give ¥59. Since adding one beef raises it to ¥84, one beef costs 25
        // and the tea costs 59 - 2 × 25 = 9.
        assertEquals("¥59", text(cart, R.id.tv_amount));
        assertTrue(cart.findViewById(R.id.iv_all_check_status).isSelected());
        View beef = row(rv, 0), tea = row(rv, 1);
        assertEquals("冰", text(tea, R.id.tv_goods_tag));

        beef.findViewById(R.id.layout_add).performClick();
        await(() -> "¥84".equals(text(cart, R.id.tv_amount)));
        assertEquals("3", text(row(rv, 0), R.id.tv_count));
        // Unchecking the tea leaves 3 × 25 = 75 and clears the all-check mark. ll_all_selected
        // checks everything again, giving 84.
        row(rv, 1).findViewById(R.id.rl_status).performClick();
        assertEquals("¥75", text(cart, R.id.tv_amount));
        assertFalse(cart.findViewById(R.id.iv_all_check_status).isSelected());
        cart.findViewById(R.id.ll_all_selected).performClick();
        assertEquals("¥84", text(cart, R.id.tv_amount));

        // Deleting the tea and confirming leaves one line at 75. The badge reads 3 because it
        // counts pieces, not lines.
        row(rv, 1).findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("¥75", text(cart, R.id.tv_amount));
        assertEquals("3", text(main, R.id.tv_cart_badge));
    }

    @Test
    public void standAloneCartFromTheDetailPageGoesHomeWhenEmptied() throws Exception {
        login();
        api().syncCartGoodsCount("s1", "g2", "c11", "2", "1", "[]", ApiUtils.getCommonParams()).toBlocking().first();
        MainActivity main = home(AT_S1);
        row((RecyclerView) main.findViewById(R.id.rv_goods), 1).performClick();
        GoodsDetailActivity detail = follow(GoodsDetailActivity.class);
        // The detail's cart count shows the one seeded line.
        await(() -> "1".equals(text(detail, R.id.tv_cart_count)));
        detail.findViewById(R.id.rl_cart).performClick();
        // The cart screen is built from the intent the detail's cart button started.
        ActivityController<GoodsCartActivity> screen = Robolectric.buildActivity(GoodsCartActivity.class, started(GoodsCartActivity.class)).setup();
        // recreate() returns the same controller, so screen.get() below gives the restored
        // activity, and tearDown finishes that instance.
        controllers.add(screen.recreate()); // the phone is turned: the restored cart is the only one
        GoodsCartActivity cart = screen.get();
        assertEquals(1, cart.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fl_content).count());
        RecyclerView rv = (RecyclerView) cart.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() == 1 && rv.isShown());
        assertEquals("红烧牛肉饭", text(row(rv, 0), R.id.tv_goods_name));
        // One beef at 25, as in the cart tab test.
        assertEquals("¥25", text(cart, R.id.tv_amount));

        row(rv, 0).findViewById(R.id.layout_subtract).performClick(); // one is the least: asks to remove
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Once the last line is removed, the empty view's button shows. Tapping it finishes the
        // cart and starts MainActivity.
        View goHome = cart.findViewById(R.id.buttonEmpty);
        await(goHome::isShown);
        goHome.performClick();
        assertTrue(cart.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    /** The main tabs started where the device stands, once the home goods are shown. */
    private MainActivity home(double[] at) throws Exception {
        // The fix is placed before the activity is built, so the screen starts with it in place.
        // Waiting for goods means a shop was chosen and its goods were loaded.
        locateAt(at[0], at[1]);
        MainActivity main = start(MainActivity.class, null);
        await(() -> goodsCount(main) > 0);
        return main;
    }

    private static View cartTab(MainActivity main) {
        // Idles the main looper first so that a pending tab switch commits. It then returns the
        // view of the first CartFragment and fails the test when none is attached.
        shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.peldadex.shell.ui.cart.CartFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no cart tab");
    }

    private static int goodsCount(Activity main) {
        // Item count of the home goods list, used as the sign that the home screen has loaded.
        return ((RecyclerView) main.findViewById(R.id.rv_goods)).getAdapter().getItemCount();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Builds and sets up the activity from intent (null for a plain start) and records its
        // controller for tearDown.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Starts the screen the app asked for, which must be of this class. */
    private <T extends Activity> T follow(Class<T> cls) throws Exception {
        return start(cls, started(cls));
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text, checking a view
     * before its children. Buttons match too, since they are TextViews. Returns null when nothing
     * matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop condition fails at once for a view that is not a ViewGroup, so leaf views need
        // no separate branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = withText(((ViewGroup) view).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }
}
