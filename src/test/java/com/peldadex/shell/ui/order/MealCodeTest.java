/*
 * Checks the meal-code screen of a paid order: the code text, the tip built from the phone number,
 * the QR image, full screen brightness, and the share sheet's toast when the app is absent. It
 * also checks that the screen closes once the server has advanced the order twice. decodeQr
 * renders the ImageView's drawable into a bitmap and reads it back with ZXing. That needs the
 * NATIVE graphics mode so drawing yields real pixels.
 */
package com.peldadex.shell.ui.order;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.ui.order.activity.MealCodeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.peldadex.shell.HomeOrderFixtures.await;
import static com.peldadex.shell.HomeOrderFixtures.login;
import static com.peldadex.shell.HomeOrderFixtures.order;
import static com.peldadex.shell.HomeOrderFixtures.server;
import static com.peldadex.shell.HomeOrderFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MealCodeTest {

    private static String decodeQr(Drawable drawable) throws Exception {
        // A fixed 200×200 bitmap gives 40 000 pixels, matching the luminance source size.
        // setBounds scales any drawable to it.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 200, 200);
        drawable.draw(new Canvas(bitmap));
        int[] pixels = new int[200 * 200];
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes. decode
        // throws when no code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)))).getText();
    }

    @Test
    public void codeAndQrShowUntilTheOrderIsDoneAndSharingSaysWeChatIsMissing() throws Exception {
        // login returns the phone number, and the tip shows its characters from index 7 on; for an
        // 11-digit number those are the last four.
        String phone = login();
        Order order = order("s1", 2, "g2");
        server().markPaid(order.getOrderSn());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityController<MealCodeDetailActivity> controller = Robolectric.buildActivity(MealCodeDetailActivity.class,
                new Intent().putExtra("order_id", order.getId()).putExtra("from", 2)).setup();
        MealCodeDetailActivity page = controller.get();
        await(() -> !text(page.findViewById(android.R.id.content), R.id.tv_meal_code).isEmpty());
        // The code is the letter A followed by exactly three digits.
        assertTrue(text(page.findViewById(android.R.id.content), R.id.tv_meal_code).matches("A\\d{3}"));
        assertEquals("用户" + phone.substring(7) + "，请凭取餐码取餐", text(page.findViewById(android.R.id.content), R.id.tv_meal_tip));
        ImageView qr = (ImageView) page.findViewById(R.id.iv_meal_qr);
        await(() -> qr.getDrawable() != null);
        assertEquals(order.getOrderSn(), decodeQr(qr.getDrawable()));
        // The page raises the window brightness to its maximum, 1.
        assertEquals(1f, page.getWindow().getAttributes().screenBrightness, 0f);

        page.findViewById(R.id.btn_share).performClick();
        await(() -> page.findViewById(R.id.ll_wx) != null);
        page.findViewById(R.id.ll_wx).performClick();
        assertEquals("您还没有安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());

        // One advance is not enough: after two seconds of looper time the page must still be open.
        server().advance(order.getOrderSn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(page.isFinishing());
        server().advance(order.getOrderSn());
        // Polls at most 50 times. Each pass advances the main looper 200 ms and sleeps 20 ms of
        // real time so replies from other threads can arrive, giving up after 10 s of looper time.
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue(page.isFinishing());
    }
}
