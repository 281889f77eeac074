/*
 * Tests the two pay channels in the sandbox: an Alipay payment reports its result as an
 * AlipayEvent on the default EventBus, and the WeChat check fails without the WeChat app and shows
 * a toast.
 */
package com.peldadex.shell.external.pay;

import android.app.Activity;

import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.external.eventbus.AlipayEvent;
import com.peldadex.shell.external.pay.alipay.Alipay;
import com.peldadex.shell.external.wx.WXAPIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest {

    /**
     * EventBus finds onEvent by its name and parameter type; the queue lets the test wait for a
     * delivery.
     */
    public static class AlipayCatcher {
        final BlockingQueue<AlipayEvent> events = new LinkedBlockingQueue<>();

        public void onEvent(AlipayEvent event) {
            events.add(event);
        }
    }

    @Test
    public void alipayReportsUnpaidAsCancelled() throws Exception {
        AlipayCatcher catcher = new AlipayCatcher();
        // Registered before paying, so an early result is not missed.
        EventBus.getDefault().register(catcher);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).get();
            Alipay.getInstance().payV2(activity, "out_trade_no=P1&total_amount=12.00", true);
            // Waits up to 5 s; a null event here fails the test with a NullPointerException.
            AlipayEvent event = catcher.events.poll(5, TimeUnit.SECONDS);
            assertEquals(BusinessConstants.PayStatus.ALIPAY_CANCEL, event.getAliPayResult().getResultStatus());
        } finally {
            // The default bus outlives the test, so the catcher is removed even on failure.
            EventBus.getDefault().unregister(catcher);
        }
    }

    @Test
    public void wechatPayNeedsTheWeChatApp() {
        // The sandbox has no WeChat installed, so the check fails and leaves its toast as the
        // latest.
        assertFalse(WXAPIManager.getInstance().checkWxPayEnv(WXAPIManager.getWXAPI(RuntimeEnvironment.getApplication())));
        assertEquals("您还没有安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
