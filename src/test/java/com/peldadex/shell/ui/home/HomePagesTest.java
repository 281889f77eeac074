/*
 * Drives three home pages under Robolectric against data fetched through api(): a banner action
 * opened in a web page, the sale-time dialog of the goods info view, and the meal-code dialog that
 * pages through paid orders. Views and dialogs are hosted by a PayFailedActivity from screen().
 * Each test uses dialog() to find whichever DialogFragment is attached, and waits with await()
 * until the dialog appears, is filled in and goes away. The meal-code test also draws a pager page
 * into a bitmap and reads it back with ZXing to check what the QR code holds, which depends on the
 * class-wide native graphics mode producing real pixels.
 */
package com.peldadex.shell.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.goods.DetailGoods;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.response.MealCodeResponse;
import com.peldadex.shell.ui.common.pay.activity.PayFailedActivity;
import com.peldadex.shell.ui.home.activity.BannerActionActivity;
import com.peldadex.shell.ui.home.fragment.MealCodeFragmentDialog;
import com.peldadex.shell.ui.home.view.GoodsDetailGoodsInfoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static com.peldadex.shell.HomeOrderFixtures.api;
import static com.peldadex.shell.HomeOrderFixtures.await;
import static com.peldadex.shell.HomeOrderFixtures.login;
import static com.peldadex.shell.HomeOrderFixtures.order;
import static com.peldadex.shell.HomeOrderFixtures.server;
import static com.peldadex.shell.HomeOrderFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePagesTest {

    /** A screen of the app to host views and dialogs: it becomes the application's current activity. */
    private static PayFailedActivity screen() {
        // setup() takes the activity through create, start and resume, so fragment transactions
        // and added views work on the instance that get() returns.
        return Robolectric.buildActivity(PayFailedActivity.class).setup().get();
    }

    /**
     * Returns the first DialogFragment in the host's support fragment manager, or null when none
     * is attached. Tests poll it because show() and dismiss() commit their transactions later on
     * the main thread, not at once.
     */
    private static DialogFragment dialog(PayFailedActivity host) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    @Test
    public void bannerLinkIsLoadedAndThePageTitleShown() throws Exception {
        // Takes the action of the first banner for shop s1. The assertion below pins it to a page
        // under the server's base URL, so the web view's loaded URL can be compared exactly.
        String action = api().getGoodsCategoryList("s1", "2", ApiUtils.getCommonParams()).toBlocking().first()
                .getData().getBannerList().get(0).getAction();
        assertEquals(server().baseUrl() + "app-service/show/agreement", action);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // launchActivity only fires an intent from host. Robolectric records it instead of
        // starting anything, so the next lines take that intent and build the page from it by
        // hand.
        BannerActionActivity.launchActivity(host, action);
        Intent intent = shadowOf(host).getNextStartedActivity();
        BannerActionActivity page = Robolectric.buildActivity(BannerActionActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertEquals(action, shadowOf(web).getLastLoadedUrl());
        // The web view loads nothing under Robolectric, so the title callback is called directly
        // on the chrome client the page installed. The page must then copy that title into its
        // tv_title bar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "用户服务协议");
        assertEquals("用户服务协议", text(page.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void saleTimeDialogShowsTheGoodsWeekAndHours() throws Exception {
        Shop shop = api().getShopList("", "", ApiUtils.getCommonParams()).toBlocking().first().getData().get(0);
        // Sets the fetched shop in GlobalShopManager before the view is built. The goods detail is
        // then fetched with that shop's id.
        GlobalShopManager.getInstance().onSelectEatInShop(shop);
        DetailGoods breakfast = api().getGoodsDetail(shop.getId(), "g7", "2", ApiUtils.getCommonParams()).toBlocking().first().getData();
        PayFailedActivity host = screen();
        GoodsDetailGoodsInfoView info = new GoodsDetailGoodsInfoView(host);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Adding the view to the host's window gives
        // its click and the dialog it opens a live window.
        host.addContentView(info, new android.view.ViewGroup.LayoutParams(-1, -2));
        info.setGoodsInfo(breakfast);

        // The wait also requires a non-empty day text, because the dialog's view exists before its
        // texts are filled in.
        info.findViewById(R.id.ll_not_in_sale_time_tips).performClick();
        await(() -> dialog(host) != null && dialog(host).getView() != null
                && text(dialog(host).getView(), R.id.tv_day_time).length() > 0);
        View content = dialog(host).getView();
        assertEquals("周一至周五", text(content, R.id.tv_week_time));
        assertEquals("06:00-10:00", text(content, R.id.tv_day_time));
        // Confirming dismisses the dialog. Waiting until dialog() returns null checks that the
        // fragment is removed, not just hidden.
        content.findViewById(R.id.btn_ok).performClick();
        await(() -> dialog(host) == null);
    }

    @Test
    public void mealCodeDialogPagesThroughTheCodes() throws Exception {
        // Places two orders at shop s1 with order type 2 and marks both paid, so the meal-code
        // list holds exactly the two codes asserted below.
        login();
        String first = order("s1", 2, "g2").getOrderSn(), second = order("s1", 2, "g3").getOrderSn();
        server().markPaid(first);
        server().markPaid(second);
        List<MealCodeResponse> codes = api().getShopMealCodeList("s1", ApiUtils.getCommonParams()).toBlocking().first().getData();
        assertEquals(2, codes.size());
        PayFailedActivity host = screen();
        MealCodeFragmentDialog.getInstance(codes).show(host.getSupportFragmentManager(), "mealcode");
        // show() commits later, so the test waits both for the fragment and for its view before
        // reading texts.
        await(() -> dialog(host) != null && dialog(host).getView() != null);

        DialogFragment shown = dialog(host);
        View content = shown.getView();
        // The dialog cannot be cancelled and opens on the first code with only the right arrow
        // shown. Window brightness must be exactly 1, since the delta is 0.
        assertFalse(shown.isCancelable());
        assertEquals(codes.get(0).getCode(), text(content, R.id.tv_current_code));
        assertEquals(View.INVISIBLE, content.findViewById(R.id.iv_left).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.iv_right).getVisibility());
        assertEquals(1f, shown.getDialog().getWindow().getAttributes().screenBrightness, 0f);

        content.findViewById(R.id.iv_right).performClick();
        // Waiting on the pager's current item avoids reading the code text while the page switch
        // is still pending.
        await(() -> ((ViewPager) content.findViewById(R.id.vp_meal_code)).getCurrentItem() == 1);
        assertEquals(codes.get(1).getCode(), text(content, R.id.tv_current_code));
        assertEquals(View.VISIBLE, content.findViewById(R.id.iv_left).getVisibility());
        assertEquals(View.INVISIBLE, content.findViewById(R.id.iv_right).getVisibility());
        ViewPager pager = (ViewPager) content.findViewById(R.id.vp_meal_code);
        // The last child of the pager is drawn. It must decode to the second order number, which
        // ties it to the page now shown.
        View page = pager.getChildAt(pager.getChildCount() - 1);
        // Drawing onto an ARGB_8888 bitmap of the page's own size gives real pixels under native
        // graphics. For example, a 300 by 300 page fills 90000 ints, taken row by row because the
        // stride equals the width.
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns pixel luminance into the black and white matrix QRCodeReader
        // needs. decode() throws when it finds no code, which fails the test.
        assertEquals(second, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());

        content.findViewById(R.id.btn_ok).performClick();
        await(() -> dialog(host) == null);
        assertNull(dialog(host));
    }
}
