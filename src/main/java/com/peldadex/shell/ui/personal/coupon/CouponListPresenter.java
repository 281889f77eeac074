/*
 * Fetches the coupon list for the coupon screen and delivers the result to its view on the main
 * thread. The request runs on an io thread and its response passes through
 * CpxBaseResponseDataFunc. The subscriber then forwards either the list or the ApiError to the
 * view, and skips both when mView is null.
 */
package com.peldadex.shell.ui.personal.coupon;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.base.BasePresenter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponListPresenter extends BasePresenter<ICouponListView> {

	public CouponListPresenter(ICouponListView view) {
		super(view);
	}
	

	/**
	 * Called on every pull-to-refresh. The screen relies on one of the two callbacks to finish its
	 * refresh animation.
	 */
	public void loadInfo(){
		ShellRetrofit.getInstance().getShellApi().getPersonalCouponList(ApiUtils.getCommonParams())
		.map(new CpxBaseResponseDataFunc<List<Coupon>>())
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new DefaultSubscriber<CpxResponse<List<Coupon>>>() {
			@Override
			public void onError(ApiError error) {
				if (mView != null) {
					mView.onLoadError(error);
				}
			}
			@Override
			public void onResponse(CpxResponse<List<Coupon>> response) {
				List<Coupon> data = response.getData();
				if (mView != null) {
					mView.onLoadCouponList(data);
				}
			}
		});
	}
}
