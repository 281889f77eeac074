/*
 * Robolectric tests of EmptyLayout, built around a target view that is already inside a parent.
 * Building it puts a status view in the parent's first slot, hidden at first. Showing loading
 * hides the target, and hideLoading or clear shows the target again and hides the status view. The
 * empty and error panels are shown one at a time with their messages. The retry button calls the
 * listener set on the layout, and getNetworkError returns the last error passed to showError.
 */
package com.peldadex.shell.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.shell.R;
import com.peldadex.shell.network.error.LocationError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class EmptyLayoutTest {

    /**
     * Rebuilt by setUp before each test, so state never carries from one test to the next.
     */
    private LinearLayout parent;
    private View target;
    private EmptyLayout emptyLayout;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        parent = new LinearLayout(context);
        target = new View(context);
        parent.addView(target);
        // Construction alone places the status view. The tests read it at index 0, where target
        // was added, before any show method is called.
        emptyLayout = new EmptyLayout(context, target);
    }

    @Test
    public void statesReplaceTheTargetAndClearRestoresIt() {
        View status = parent.getChildAt(0);
        // Until a state is shown, the status view stays GONE.
        assertEquals(View.GONE, status.getVisibility());

        emptyLayout.showLoading();
        assertEquals(View.GONE, target.getVisibility());
        assertEquals(View.VISIBLE, status.findViewById(R.id.pb_empty_layout_loading).getVisibility());
        emptyLayout.hideLoading();
        assertEquals(View.VISIBLE, target.getVisibility());
        assertEquals(View.GONE, status.getVisibility());

        // setEmptyMessage returns the layout, which lets it chain straight into showEmpty.
        emptyLayout.setEmptyMessage("暂无订单").showEmpty();
        assertEquals(View.VISIBLE, status.findViewById(R.id.ll_empty_layout_empty).getVisibility());
        // The empty and error panels exclude each other; showError below checks the reverse case.
        assertEquals(View.GONE, status.findViewById(R.id.ll_empty_layout_error).getVisibility());
        assertEquals("暂无订单", ((TextView) status.findViewById(R.id.tv_empty_layout_empty)).getText().toString());

        // clear undoes the empty state in the same way hideLoading undid loading.
        emptyLayout.clear();
        assertEquals(View.VISIBLE, target.getVisibility());
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void errorShowsMessageAndRetryCallsListener() {
        // A one-element array lets the anonymous listener count clicks, because a captured local
        // must be effectively final.
        final int[] clicks = {0};
        emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        ApiError first = new ApiError();
        first.setMsg("网络异常");
        emptyLayout.showError(first);
        View status = parent.getChildAt(0);
        assertEquals(View.VISIBLE, status.findViewById(R.id.ll_empty_layout_error).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.ll_empty_layout_empty).getVisibility());
        assertEquals("网络异常", ((TextView) status.findViewById(R.id.tv_empty_layout_error)).getText().toString());

        status.findViewById(R.id.btn_empty_layout_retry).performClick();
        assertEquals(1, clicks[0]);

        // No message is set here; only the identity of the stored error is checked, with
        // assertSame rather than equals.
        LocationError last = new LocationError();
        emptyLayout.showError(last);
        assertSame(last, emptyLayout.getNetworkError());
    }
}
