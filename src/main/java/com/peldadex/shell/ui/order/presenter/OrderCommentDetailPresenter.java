/*
 * Fetches the comment detail for the view's order id off the main thread. The response's template
 * goes into the CommentTemplateManager instance before the data is rendered, and that template is
 * cleared on release. On failure the view shows the error and is told that loading has finished.
 */
package com.peldadex.shell.ui.order.presenter;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.shell.bean.order.OrderCommentDetail;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.order.CommentTemplateManager;
import com.peldadex.shell.ui.order.view.IOrderCommentDetailView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderCommentDetailPresenter extends BasePresenter<IOrderCommentDetailView> {

	/**
	 * This is the instance from CommentTemplateManager.getInstance, initialised per response and
	 * cleared in release.
	 */
	private CommentTemplateManager manager;

	public OrderCommentDetailPresenter(IOrderCommentDetailView view) {
		super(view);
		manager = CommentTemplateManager.getInstance();
	}

	public void getCommentDetail() {
		mSubscription = ShellRetrofit.getInstance().getShellApi()
				.getOrderCommentDetail(mView.getOrderId(), ApiUtils.getCommonParams())
				.map(new CpxResponseFunc<OrderCommentDetail>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoadingSubscriber<OrderCommentDetail>() {

					@Override
					public void onError(ApiError error) {
						mView.showError(error);
						mView.loadFinished();
					}

					@Override
					public void onResponse(OrderCommentDetail orderCommentDetail) {
						// The template is set before renderData, so it is already in the manager
						// by the time the view renders.
						manager.init(orderCommentDetail.getTemplate());
						mView.renderData(orderCommentDetail);
					}
				});
	}

	@Override
	public void release() {
		super.release();
		// The base release runs first, then the template held by the manager is cleared.
		manager.clear();
	}

}
