/*
 * A cart tab built on the shared cart screen: it shows the title bar and reports create type 1. It
 * reloads the address and cart each time it becomes visible, whether shown again or resumed while
 * not hidden. Going home posts a switch to the home tab on the event bus.
 */
package com.peldadex.shell.ui.cart;

import com.peldadex.shell.external.eventbus.EventCheckedTab;
import com.peldadex.shell.ui.MainActivity;

import de.greenrobot.event.EventBus;

/**
 * <p>
 * 购物车
 * </p>
 */
public class CartFragment extends GoodsCartBaseFragment {
	public static CartFragment getInstance() {
		CartFragment fragment = new CartFragment();
		return fragment;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refrush();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			refrush();
		}
	}

	/**
	 * The cart load is skipped until process() in the base fragment has created the presenter.
	 */
	private void refrush() {
		// 刷新收货地址信息
		setAddressStatus();
		// 刷新购物车数据
		if (mPresenter != null) {
			mPresenter.loadCartInfo();
		}
	}

	@Override
	public boolean hasTitle() {
		return true;
	}

	@Override
	public void onClickGoHome() {
		EventBus.getDefault().post(new EventCheckedTab(MainActivity.TAB_HOME));
	}

	@Override
	public int getCreateType() {
		return 1;
	}
}
