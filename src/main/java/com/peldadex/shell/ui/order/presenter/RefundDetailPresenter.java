/*
 * Loads the refund order detail for the view's order id, with the request on the io scheduler and
 * the result delivered on the main thread. The parsed RefundOrder goes to onLoadSuccess, and an
 * ApiError goes to onLoadError. The request is kept in mSubscription, like the other presenters'
 * main loads.
 */
package com.peldadex.shell.ui.order.presenter;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.shell.bean.order.RefundOrder;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.order.iview.IRefundDetailView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RefundDetailPresenter extends BasePresenter<IRefundDetailView> {

	public RefundDetailPresenter(IRefundDetailView view) {
		super(view);
	}

	/**
	 * Each call replaces mSubscription with the new request, and the LoadingSubscriber wraps the
	 * request.
	 */
	public void load() {
		mSubscription = ShellRetrofit.getInstance().getShellApi()
				.getRefundOrderDetail(mView.getOrderId(), ApiUtils.getCommonParams())
				.map(new CpxResponseFunc<RefundOrder>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoadingSubscriber<RefundOrder>() {

					@Override
					public void onError(ApiError error) {
						mView.onLoadError(error);
					}

					@Override
					public void onResponse(RefundOrder refundOrder) {
						mView.onLoadSuccess(refundOrder);
					}
				});

	}
}
