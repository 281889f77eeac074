/*
 * Checks when BaseLazyFragment runs its hooks: process the first time a fragment becomes visible,
 * onVisible each time it becomes visible, and onResumeProcess when it becomes visible again or is
 * resumed while visible. CountingFragment counts each hook, and the tests drive visibility two
 * ways, by FragmentManager hide and show and by a ViewPager switching pages.
 */
package com.peldadex.shell.ui.base;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.peldadex.shell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseLazyFragmentTest {

    /**
     * Counts each hook call; onVisible still calls super so the base class behaviour under test is
     * kept.
     */
    public static class CountingFragment extends BaseLazyFragment<BasePresenter> {
        int processes, visibles, resumes;

        @Override
        public int getLayoutId() {
            // Any existing layout serves; the view content plays no part in the counts.
            return R.layout.activity_base;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void setViewListener() {
        }

        @Override
        protected void process() {
            processes++;
        }

        @Override
        protected void onVisible() {
            visibles++;
            super.onVisible();
        }

        @Override
        protected void onResumeProcess() {
            resumes++;
        }
    }

    // {processes, visibles, resumes}
    private static void assertCounts(CountingFragment f, int processes, int visibles, int resumes) {
        assertEquals("process", processes, f.processes);
        assertEquals("onVisible", visibles, f.visibles);
        assertEquals("onResumeProcess", resumes, f.resumes);
    }

    @Test
    public void showAndHide() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        CountingFragment a = new CountingFragment();
        CountingFragment b = new CountingFragment();
        // Both are added in one transaction with b hidden at once, so only a becomes visible.
        fm.beginTransaction().add(android.R.id.content, a).add(android.R.id.content, b).hide(b).commitNow();
        assertCounts(a, 1, 1, 0);
        assertCounts(b, 0, 0, 0);

        fm.beginTransaction().hide(a).show(b).commitNow();
        // b's first showing runs process once.
        assertCounts(b, 1, 1, 0);
        fm.beginTransaction().hide(b).show(a).commitNow();
        // a shown again gets a second onVisible and its first onResumeProcess, but process does
        // not run again.
        assertCounts(a, 1, 2, 1);

        // Pausing and resuming the activity counts as a resume only for the visible fragment a;
        // hidden b stays unchanged.
        controller.pause().resume();
        assertCounts(a, 1, 2, 2);
        assertCounts(b, 1, 1, 0);
    }

    @Test
    public void viewPagerPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final CountingFragment[] pages = {new CountingFragment(), new CountingFragment()};
        ViewPager pager = new ViewPager(activity);
        // FragmentPagerAdapter names its fragments after the pager's id, so the pager needs one.
        pager.setId(R.id.rl_content);
        activity.setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // Idling runs the pager's first layout, which shows page 0; page 1 is created beside it
        // but not visible, so its counts stay zero.
        shadowOf(Looper.getMainLooper()).idle();
        assertCounts(pages[0], 1, 1, 0);
        assertCounts(pages[1], 0, 0, 0);

        // Without smooth scrolling the switch happens at once, so the counts change without
        // idling.
        pager.setCurrentItem(1, false);
        assertCounts(pages[1], 1, 1, 0);
        pager.setCurrentItem(0, false);
        assertCounts(pages[0], 1, 2, 1);
    }
}
