/*
 * Shows a meal code for the view's order id and then polls the order status once a second until
 * the server reports a non-zero status. getMealCodeDetail renders the response, stores its orderSn
 * and starts polling. The Handler's dispatchMessage sends each status request. Each result either
 * schedules the next poll or ends polling, posts an OrderEvent and closes the page. The handler
 * and orderSn are shared state; release nulls the handler, and after that startRefrush and
 * stopRefrush schedule and cancel nothing.
 */
package com.peldadex.shell.ui.order.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.shell.external.eventbus.OrderEvent;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.response.MealCodeResponse;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.order.iview.IMealCodeDetailView;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MealCodeDetailPresenter extends BasePresenter<IMealCodeDetailView> {

	private Handler refrush;
	private String orderSn;

	public MealCodeDetailPresenter(IMealCodeDetailView view) {
		super(view);

		// dispatchMessage is overridden instead of handleMessage, so every message this handler
		// delivers, whatever its what value, triggers one status request on the main thread.
		refrush = new Handler(Looper.getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				refrushOrderStatus();
			}
		};

	}

	public void getMealCodeDetail() {
		mSubscription = ShellRetrofit.getInstance().getShellApi()
				.getMealCodeDetail(mView.getOrderId(), ApiUtils.getCommonParams())
				.map(new CpxResponseFunc<MealCodeResponse>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoadingSubscriber<MealCodeResponse>() {

					@Override
					public void onError(ApiError error) {
						mView.showError(error);
					}

					@Override
					public void onResponse(MealCodeResponse mealCodeResponse) {
						mView.renderData(mealCodeResponse);
						// orderSn has to be stored before startRefrush, because startRefrush
						// schedules nothing while orderSn is empty.
						orderSn = mealCodeResponse.getOrderSn();
						startRefrush();
					}
				});
	}

	/**
	 * This subscription is not kept in mSubscription. Errors only schedule another attempt, so
	 * failed requests keep the polling going at the same one-second interval.
	 */
	private void refrushOrderStatus() {
		ShellRetrofit.getInstance().getShellApi()
				.getOrderStatus(orderSn, ApiUtils.getCommonParams()).map(new CpxResponseFunc<Integer>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultSubscriber<Integer>() {

					@Override
					public void onError(ApiError error) {
						startRefrush();
					}

					@Override
					public void onResponse(Integer response) {
						// status 0: order not finished yet, keep polling
						if (response != 0) {
							// A non-zero status ends polling. It posts OrderEvent type 0 with no
							// order and the view's from value, and closes the page only while an
							// activity is attached.
							stopRefrush();
							EventBus.getDefault().post(new OrderEvent(0, null, mView.getFrom()));
							if (mActivity != null) {
								finishPage();
							}
						} else {
							startRefrush();
						}
					}
				});
	}

	public void startRefrush() {
		// No poll is scheduled without an order number, or once release has nulled the handler.
		if (!TextUtils.isEmpty(orderSn) && refrush != null) {
			// Pending what-0 messages are removed first, so at most one poll is ever queued. For
			// example, two calls 300 ms apart leave a single poll, due 1000 ms after the second
			// call.
			refrush.removeMessages(0);
			refrush.sendEmptyMessageDelayed(0, 1000);
		}
	}

	public void stopRefrush() {
		if (refrush != null) {
			refrush.removeMessages(0);
		}
	}

	@Override
	public void release() {
		super.release();
		// Nulling the handler makes later startRefrush and stopRefrush calls skip it.
		refrush = null;
	}
}
