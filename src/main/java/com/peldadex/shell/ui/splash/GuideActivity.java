/*
 * Shows a three-image intro pager with a circle indicator and hands off to GuidePresenter once the
 * user leaves the last page. Page changes update isLastPage. A gesture detector fed from the
 * pager's touch events calls nextPage on a leftward fling or a tap, but only while that flag is
 * set. The adapter, the indicator and the flag all take their page count from guideImgIds, so
 * adding an image needs no other change. setListener and initIndicator use viewPager, which
 * initView must assign first.
 */
package com.peldadex.shell.ui.splash;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.ui.base.BasePagerActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class GuideActivity extends BasePagerActivity<GuidePresenter> implements IGuideView, ViewPager.OnPageChangeListener {

	private ViewPager viewPager;

	private MagicIndicator indicator;

	/**
	 * The order here is the page order, and the length sets the adapter pages, the circle count
	 * and the last-page index.
	 */
	public final int[] guideImgIds = { R.mipmap.guide_one_bg, R.mipmap.guide_two_bg, R.mipmap.guide_three_bg };

	private GuidePagerAdapter adapter;

	/**
	 * Starts false and changes only in onPageSelected, so the gestures do nothing until the last
	 * page has been selected.
	 */
	private boolean isLastPage;

	private GestureDetectorCompat gestureDetectorCompat;

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Counts only a right-to-left fling longer than 100 pixels. A start x of 500 and an
			// end x of 350 gives 150 and passes, while 500 to 420 gives 80 and does not.
			if (e1.getX() > e2.getX() && e1.getX() - e2.getX() > 100) { // 从后向前划
				if (isLastPage) {
					// 只有最后一页才进入下一步
					mPresenter.nextPage();
				}
			}
			// Returning false leaves the fling unconsumed, so it has no effect beyond the nextPage
			// call.
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (isLastPage) {
				// 只有最后一页才进入下一步
				mPresenter.nextPage();
			}
			return false;
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	protected void initToolBar() {
		super.initToolBar();
		mToolBar.setVisibility(View.GONE);
	}

	@Override
	protected void initView() {
		viewPager = mFinder.find(R.id.viewPager);
		indicator = mFinder.find(R.id.indicator);

		setViewPager();
		initIndicator();
	}

	private void setViewPager() {
		adapter = new GuidePagerAdapter(guideImgIds);
		viewPager.setAdapter(adapter);
	}

	private void initIndicator() {
		// Follows touch so the highlighted circle moves with a drag, and a circle click jumps the
		// pager straight to that index.
		CircleNavigator circleNavigator = new CircleNavigator(this);
		circleNavigator.setFollowTouch(true);
		circleNavigator.setCircleCount(guideImgIds.length);
		circleNavigator.setRadius(ResourceUtils.getDimensionPixelSize(R.dimen.guide_indicator_radius));
		circleNavigator.setCircleColor(ResourceUtils.getColor(R.color.primaryColor));

		circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {

			@Override
			public void onClick(int index) {
				viewPager.setCurrentItem(index);
			}
		});

		indicator.setNavigator(circleNavigator);
		ViewPagerHelper.bind(indicator, viewPager);
	}

	@Override
	protected void setListener() {
		gestureDetectorCompat = new GestureDetectorCompat(this, gestureListener);
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false after feeding the detector leaves the event unconsumed, so the
				// ViewPager's own swiping keeps working.
				gestureDetectorCompat.onTouchEvent(event);
				return false;
			}
		});

		viewPager.addOnPageChangeListener(this);
	}

	@Override
	protected void process() {
		mPresenter = new GuidePresenter(this);
	}

	@Override
	public FragmentActivity getCpxActivity() {
		return this;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// With three images the last index is 2, so only position 2 sets the flag and any other
		// position clears it again.
		isLastPage = position == guideImgIds.length - 1;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected boolean getAllowFullScreen() {
		return true;
	}

}
