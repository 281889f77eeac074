/*
 * Drives the scan-to-pay order screen: getPreOrderDetail fetches the pre-order for the view's
 * order number and caches it in order, and the other actions read that cached value. goodsClick
 * and payChannelClick open the goods list or a pay-channel bottom sheet from it, and a picked
 * channel is recorded through onPayChannelChose. createOrder submits the temporary order number
 * with the view's coupons. On success, a zero total finishes the flow with events, while any other
 * total opens the pay-channel selection page. The detail request has to succeed before the other
 * actions do anything.
 */
package com.peldadex.shell.ui.order.presenter;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.PreOrder;
import com.peldadex.shell.bean.pay.CreateOrderResult;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.external.eventbus.EventCheckedTab;
import com.peldadex.shell.external.eventbus.PreOrderEvent;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.MainActivity;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.common.pay.activity.PayChannelSelectActivity;
import com.peldadex.shell.ui.common.pay.fragment.PayChannelBottomSheetFragment;
import com.peldadex.shell.ui.order.activity.PreOrderGoodsListActivity;
import com.peldadex.shell.ui.order.iview.IScanPayOrderView;
import com.peldadex.shell.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScanPayOrderPresenter extends BasePresenter<IScanPayOrderView> {

	/**
	 * Pre-order from the last successful detail request; null until then, which makes goodsClick,
	 * payChannelClick and createOrder do nothing.
	 */
	private PreOrder order;

	public ScanPayOrderPresenter(IScanPayOrderView view) {
		super(view);
	}

	public void getPreOrderDetail() {
		// The request runs on the io scheduler and results come back on the Android main thread,
		// so the view is updated on the UI thread; the subscription is kept in mSubscription.
		mSubscription = ShellRetrofit.getInstance()
				.getShellApi()
				.getScanPayPreOrderDetail(mView.getOrderSn(),
						ApiUtils.getCommonParams())
				.map(new CpxResponseFunc<PreOrder>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoadingSubscriber<PreOrder>() {

					@Override
					public void onError(ApiError error) {
						mView.showError(error);
						mView.loadFinished();
					}

					@Override
					public void onResponse(PreOrder preOrder) {
						// Cached before rendering so the click handlers work on the same pre-order
						// the view shows.
						order = preOrder;

						mView.renderData(preOrder);
					}
				});
	}

	/**
	 * 查看添加商品列表界面
	 */
	public void goodsClick() {
		if (order != null) {
			PreOrderGoodsListActivity.launchActivity(mActivity,
					order.getAllCount(), order.getPayAmount(),
					order.getGoodsList());
		}
	}

	/**
	 * 选择支付方式点击
	 */
	public void payChannelClick() {
		if (order != null) {
			List<PayChannel> payChannelList = order.getPayChannelList();
			PayChannelBottomSheetFragment fragment = PayChannelBottomSheetFragment
					.newInstance(payChannelList);
			fragment.setPayChannelClickListener(new PayChannelBottomSheetFragment.OnPayChannelClickListener() {

				@Override
				public void onChosePayChannel(PayChannel payChannel) {
					onPayChannelChose(payChannel);
				}
			});
			fragment.show(mActivity.getSupportFragmentManager(),
					R.id.bottomsheet);
		}
	}

	public void onPayChannelChose(PayChannel payChannel) {
		// The view displays the channel returned by the pre-order's chosePayChannel, not the
		// tapped channel directly.
		PayChannel choseChannel = order.chosePayChannel(payChannel);

		mView.setPayChannelView(choseChannel);

	}

	public void createOrder() {

		if (order != null) {
			// Coupons from the view are sent as a single JSON string parameter.
			String couponsList = JSONObject.toJSONString(mView.getCouponList());
			String selectpayChannel = "";
			ShellRetrofit.getInstance()
					.getShellApi()
					.createScanPayOrder(order.getTmpOrderSn(), couponsList,
							selectpayChannel, ApiUtils.getCommonParams())
					.map(new CpxResponseFunc<CreateOrderResult>())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new LoadingSubscriber<CreateOrderResult>() {

						@Override
						public void onError(ApiError error) {
							Toasts.showShort(mActivity, error.getMsg());
						}

						@Override
						public void onResponse(CreateOrderResult payOrder) {
							handleCreateOrderSuccess(payOrder);
						}
					});
		}
	}

	private void handleCreateOrderSuccess(final CreateOrderResult createOrderResult) {
		if (createOrderResult == null) {
			return;
		}
		String payAmount = createOrderResult.getPaymentTotal();
		// A total that equalsZero counts as zero needs no payment step, so the order is reported
		// created and the app returns to the home tab; otherwise the order number, total and the
		// pre-order's channels go to the selection page.
		if (StringUtils.equalsZero(payAmount)) {
			Toasts.showShort(mActivity, "生成订单成功");
			postEvent(MainActivity.TAB_HOME);
		} else {
			PayChannelSelectActivity.startPage(mActivity,
					createOrderResult.getOrderSn(),
					createOrderResult.getPaymentTotal(),
					order.getPayChannelList(),1);
		}
	}

	public void postEvent(int checkedTabIndex) {
		PreOrderEvent preOrderEvent = new PreOrderEvent(1);
		// Posts a PreOrderEvent and then a tab-selection event for checkedTabIndex, and only after
		// both closes this screen.
		EventBus.getDefault().post(preOrderEvent);
		EventBus.getDefault().post(new EventCheckedTab(checkedTabIndex));
		mActivity.finish();
	}

	public PreOrder getPreOrder() {
		return order;
	}

}
