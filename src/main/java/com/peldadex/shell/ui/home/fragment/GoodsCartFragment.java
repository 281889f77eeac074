/*
 * A cart screen built on the shared cart base fragment that takes an optional list of goods ids,
 * reloads cart info on every resume, and goes back to the main activity when the user chooses
 * home.
 */
package com.peldadex.shell.ui.home.fragment;

import android.os.Bundle;

import com.peldadex.shell.ui.MainActivity;
import com.peldadex.shell.ui.cart.GoodsCartBaseFragment;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.CommonUtils;

import java.util.ArrayList;

public class GoodsCartFragment extends GoodsCartBaseFragment {

	public GoodsCartFragment() {
	}

	public static GoodsCartFragment newInstance(ArrayList<String> idList) {

		GoodsCartFragment fragment = new GoodsCartFragment();

		Bundle bundle = new Bundle();
		// A null or empty list leaves the "goods_id" key out of the arguments.
		if (!CommonUtils.isEmpty(idList)) {
			bundle.putStringArrayList("goods_id", idList);
		}
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	protected void process() {
		super.process();
		setAddressStatus();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 子类也需要获取购物车信息
		mPresenter.loadCartInfo();
	}

	@Override
	public void onClickGoHome() {
		// Finishing the current activity after the start leaves the main activity on top.
		AppUtils.startActivity(mActivity, MainActivity.class);
		mActivity.finish();
	}

	@Override
	public int getCreateType() {
		return 2;
	}

}
