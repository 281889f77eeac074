/*
 * Adds cursor-based paging to the pay presenter. getDatas asks before() whether to load, then
 * subscribes to getInterface() on the io scheduler with delivery on the main thread. It passes
 * each page to handleResponse and then records the page's minId and hasNext for the next request.
 * A minId of "0" marks the first page, and needDialog only chooses between a loading subscriber
 * and a plain one with identical handlers.
 */
package com.peldadex.shell.ui.order.presenter;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.shell.network.response.Page;
import com.peldadex.shell.ui.order.iview.IBasePayView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BasePayListPresenter<P extends Page<E>, T extends IBasePayView, E> extends
				BasePayPresenter<T> {

	protected P				datas;
	/**
	 * This is the cursor sent with the next request. "0" means first page and decides the refresh
	 * flag passed to handleResponse.
	 */
	protected String	minId	= "0";
	protected boolean	hasNext;

	public BasePayListPresenter(T view) {
		super(view);
	}

	/**
	 * 请求前处理, 以便子类做特殊逻辑处理，默认正常
	 * 
	 * @return 是否允许继续加载数据
	 */
	public boolean before(boolean isRefresh) {
		return true;
	}

	public void getDatas(boolean isRefresh) {
		getDatas(isRefresh, false);
	}

	/**
	 * 获取数据
	 */
	public void getDatas(boolean isRefresh, boolean needDialog) {
		// When before() returns false, no request is made and the view gets no callback.
		boolean isAllow = before(isRefresh);
		if (isAllow) {// 是否允许继续加载数据
			Subscriber<P> subscriber;
			if (needDialog) {
				subscriber = new LoadingSubscriber<P>() {

					@Override
					public void onError(ApiError error) {
						mView.loadFinished();
						mView.showError(error);
					}

					@Override
					public void onResponse(P response) {// 回调子类处理数据
						// This is evaluated before minId is overwritten below, so it reflects the
						// cursor the request was made with.
						boolean refresh = "0".equals(minId) ? true : false;
						handleResponse(response, refresh);
						BasePayListPresenter.this.minId = response.getMinId();
						BasePayListPresenter.this.hasNext = response.isNext();
					}
				};
			} else {
				subscriber = new DefaultSubscriber<P>() {

					@Override
					public void onError(ApiError error) {
						mView.loadFinished();
						mView.showError(error);
					}

					@Override
					public void onResponse(P response) {// 回调子类处理数据
						boolean refresh = "0".equals(minId) ? true : false;
						handleResponse(response, refresh);
						BasePayListPresenter.this.minId = response.getMinId();
						BasePayListPresenter.this.hasNext = response.isNext();
					}
				};
			}
			// CpxResponseFunc unwraps CpxResponse<P> into the P the subscriber expects. The
			// subscription is stored in mSubscription.
			mSubscription = getInterface().map(new CpxResponseFunc<P>())
							.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
							.subscribe(subscriber);
		}
	}

	public abstract Observable<CpxResponse<P>> getInterface();

	/**
	 * 请求结束
	 */
	protected abstract void handleResponse(P response, boolean isRefresh);
}
