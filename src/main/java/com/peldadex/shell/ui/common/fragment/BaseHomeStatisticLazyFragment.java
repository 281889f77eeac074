/*
 * Adds analytics reporting to the lazy-loading base fragment. Page start and page end are sent to
 * the Umeng agent when the fragment counts as visible, meaning it is not hidden and its
 * user-visible hint is set.
 */
package com.peldadex.shell.ui.common.fragment;

import com.peldadex.shell.external.ument.UmengAgent;
import com.peldadex.shell.ui.base.BaseLazyFragment;
import com.peldadex.shell.ui.base.BasePresenter;

public abstract class BaseHomeStatisticLazyFragment<T extends BasePresenter> extends BaseLazyFragment<T> {

	@Override
	public void onResume()
	{
		super.onResume();

		// Resume and pause report only while the fragment is shown, so a hidden fragment produces
		// no start/end pair.
		if(!isHidden() && getUserVisibleHint())
		{
			onVisibilityChangedToUser(true);
		}
	}
	@Override
	public void onPause()
	{
		super.onPause();

		if(!isHidden() && getUserVisibleHint())
		{
			onVisibilityChangedToUser(false);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		// Un-hiding while the hint is off still falls into the else branch, which ends the page.
		if(!hidden && getUserVisibleHint())
		{
			onVisibilityChangedToUser(true);
		}
		else
		{
			onVisibilityChangedToUser(false);
		}
	}

	/**
	 * 统计显示时间的方法
	 * @param isVisibleToUser true 显示，false 隐藏
	 */
	public void onVisibilityChangedToUser(boolean isVisibleToUser)
	{
		if (isVisibleToUser) {
			UmengAgent.onPageStart(this);
		} else {
			UmengAgent.onPageEnd(this);
		}
	}
}
