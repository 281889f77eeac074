/*
 * Shows one full-size ImageView per drawable resource id in the given array. Each page is created
 * when the pager asks for it and removed when the pager destroys it. A null array yields no pages.
 */
package com.peldadex.shell.ui.splash;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 引导页图片适配器
 */
public class GuidePagerAdapter extends PagerAdapter {

	private int[] imageResIds;

	public GuidePagerAdapter(int[] imageResIds) {
		this.imageResIds = imageResIds;
	}

	@Override
	public int getCount() {
		return imageResIds == null ? 0 : imageResIds.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is its view, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(imageResIds[position]);
		// With MATCH_PARENT both ways the image fills the page. CENTER_CROP keeps the aspect ratio
		// and crops whatever overflows.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
