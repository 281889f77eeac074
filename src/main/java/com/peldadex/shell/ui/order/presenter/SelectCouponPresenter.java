/*
 * Fetches the coupon groups that apply to an order: the ids selected in the view are wrapped in
 * Coupon objects, serialized with only their id property, and sent with the order number, and the
 * returned groups or the error go back to the view.
 */
package com.peldadex.shell.ui.order.presenter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.bean.order.CouponGroup;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.order.iview.ISelectCouponView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectCouponPresenter extends
		BasePresenter<ISelectCouponView> {

	public SelectCouponPresenter(ISelectCouponView view) {
		super(view);
	}

	public void loadCouponInfo() {
		List<String> couponIdList = mView.getSelectCouponId();
		List<Coupon> couponList = new ArrayList<Coupon>();
		for (String couponId : couponIdList) {
			Coupon coupon = new Coupon();
			coupon.setId(couponId);
			couponList.add(coupon);
		}

		// The property filter keeps only id, so ids 12 and 15 become [{"id":"12"},{"id":"15"}],
		// and an empty selection gives [].
		String couponListStr = JSONObject.toJSONString(couponList,
				new SimplePropertyPreFilter(Coupon.class, "id"));

		ShellRetrofit.getInstance()
				.getShellApi()
				.getOrderCouponList(mView.getOrderSn(), couponListStr,
						ApiUtils.getCommonParams())
				.map(new CpxBaseResponseDataFunc<List<CouponGroup>>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						new LoadingSubscriber<CpxResponse<List<CouponGroup>>>() {

							@Override
							public void onError(ApiError error) {
								// Both callbacks check mView first, so a result that arrives with
								// no view attached is dropped.
								if (mView != null) {
									mView.onLoadError(error);
								}
							}

							@Override
							public void onResponse(
									CpxResponse<List<CouponGroup>> response) {
								List<CouponGroup> couponGroupList = response
										.getData();

								if (mView != null) {
									mView.onLoadCouponList(couponGroupList);
								}

							}
						});
	}
	
}
