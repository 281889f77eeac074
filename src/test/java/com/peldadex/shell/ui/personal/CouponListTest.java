/*
 * Checks the coupon list of a freshly logged-in user. Five seeded coupons load, and tapping the
 * unusable one does nothing. Tapping a usable one closes the list and posts a switch to the home
 * tab on the default EventBus.
 */
package com.peldadex.shell.ui.personal;

import com.peldadex.shell.HomeOrderFixtures;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldadex.shell.R;
import com.peldadex.shell.external.eventbus.EventCheckedTab;
import com.peldadex.shell.ui.personal.coupon.CouponListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import static com.peldadex.shell.ui.personal.TestBackend.await;
import static com.peldadex.shell.HomeOrderFixtures.row;
import static com.peldadex.shell.HomeOrderFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CouponListTest {

    /**
     * Subscriber for the greenrobot bus; it keeps the last tab type posted, and stays null until
     * an event arrives.
     */
    public static class TabListener {
        Integer tab;

        public void onEventMainThread(EventCheckedTab event) {
            tab = event.getTabType();
        }
    }

    @Test
    public void couponsAreListedAndUseSwitchesToTheHomeTab() throws Exception {
        HomeOrderFixtures.login();
        CouponListActivity activity = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv);
        // Loading is asynchronous, so the test polls the adapter until all five rows are bound.
        await(() -> rv.getAdapter().getItemCount() == 5);

        // the seeded new-user coupons: usable first, the expired festival one last and inactive
        View last = row(rv, 4);
        assertEquals("节日红包", text(last, R.id.tv_name));
        assertEquals("不可用", text(last, R.id.tv_go_use));
        // Tapping an inactive coupon's button must leave the list open.
        last.findViewById(R.id.tv_go_use).performClick();
        assertFalse(activity.isFinishing());

        View first = row(rv, 0);
        assertEquals("新人立减券", text(first, R.id.tv_name));
        assertEquals("满20元可用", text(first, R.id.tv_condition));
        TabListener listener = new TabListener();
        EventBus.getDefault().register(listener);
        // The listener is removed in finally, so a failing assertion does not leave it on the
        // shared default bus for later tests.
        try {
            first.findViewById(R.id.tv_go_use).performClick();
            assertTrue(activity.isFinishing());
            // Read right after the click with no polling, so the event must already have reached
            // the listener.
            assertEquals(Integer.valueOf(EventCheckedTab.TAB_HOME), listener.tab);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
