/*
 * Loads a paged list of orders for the view's tab and handles the actions offered on a single
 * order. Paging runs through the base class: before() resets the cursor on refresh, getInterface()
 * requests from minId with the tab type, and handleResponse() stores the comment count, broadcasts
 * it and hands the list to the view. Buy-again and cancel call the shell API and, on success, open
 * the cart or post an OrderEvent. Meal-code, comment and pay-channel actions only launch screens.
 * payOrder holds the order whose payment was started from payChannelClick until a success, failure
 * or release clears it.
 */
package com.peldadex.shell.ui.order.presenter;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.bean.pay.PayOrder;
import com.peldadex.shell.bean.pay.PayResult;
import com.peldadex.shell.external.eventbus.OrderCountUpdateEvent;
import com.peldadex.shell.external.eventbus.OrderEvent;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.response.BaseResponse;
import com.peldadex.shell.network.response.OrderPage;
import com.peldadex.shell.ui.base.BaseDialogFragment;
import com.peldadex.shell.ui.common.DialogButtonClick;
import com.peldadex.shell.ui.common.pay.activity.PayChannelSelectActivity;
import com.peldadex.shell.ui.home.activity.GoodsCartActivity;
import com.peldadex.shell.ui.order.activity.CreateOrderCommentActivity;
import com.peldadex.shell.ui.order.activity.MealCodeDetailActivity;
import com.peldadex.shell.ui.order.activity.OrderCommentDetailActivity;
import com.peldadex.shell.ui.order.fragment.CancelOrderDialogFragment;
import com.peldadex.shell.ui.order.iview.IBaseOrderListView;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.JsonPropertyFilterUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Binds the generic list presenter to OrderPage responses of Order items, so minId and hasNext
 * come from each OrderPage after handleResponse runs.
 */
public class BaseOrderListPresenter extends
				BasePayListPresenter<OrderPage, IBaseOrderListView, Order> {

	/**
	 * Set only by payChannelClick and read by the success handlers, which post it in an OrderEvent
	 * and then null it.
	 */
	private Order		payOrder;
	/**
	 * Last comment count from the server, lowered locally by commentCountUpdate and broadcast
	 * through postCountEvent.
	 */
	private int			commentCount;

	public BaseOrderListPresenter(IBaseOrderListView view) {
		super(view);
	}

	@Override
	public boolean before(boolean isRefresh) {
		// The base subscriber treats minId "0" as the first page, so resetting it makes the next
		// response replace the list. For example, a cursor of "37" becomes "0" and onResponse
		// computes refresh = true.
		if (isRefresh) minId = "0";
		return true;
	}

	public boolean hasNext() {
		return hasNext;
	}

	@Override
	protected void handleResponse(OrderPage response, boolean refresh) {
		// When the view is inactive the page is dropped here, but the base subscriber still
		// advances minId and hasNext afterwards.
		if (isViewActive()) {
			// The count is broadcast on every loaded page, including later pages, not only on
			// refresh.
			commentCount = response.getCommentCount();
			postCountEvent();
			// The view reads hasNext() while rendering, so it is taken from this page first.
			hasNext = response.isNext();
			mView.renderData(response.getList(), refresh);
		}
	}

	@Override
	public Observable<CpxResponse<OrderPage>> getInterface() {
		return ShellRetrofit.getInstance().getShellApi().getOrderList(minId, mView.getTabType(),
						ApiUtils.getCommonParams());
	}

	/*
	 * 当前View是否活动
	 */
	private boolean isViewActive() {
		return mView != null && mView.isActive();
	}

	/**
	 * 再来一单点击
	 */
	public void buyAgainClick(final Order item) {
		if (item != null) {
			int orderTypeInt = item.getOrderTypeModel().getType();
			String shopId = item.getShopModel().getId();
			List<OrderGoods> goodsList = item.getGoodsList();
			// The goods are serialized with only the properties named in
			// JsonPropertyFilterUtil.goodsFilter, and this JSON is the payload sent to buyAgain.
			SimplePropertyPreFilter goodsFilter = new SimplePropertyPreFilter(
							OrderGoods.class, JsonPropertyFilterUtil.goodsFilter);
			String goodsJson = JSONObject.toJSONString(goodsList, goodsFilter,
							new SerializerFeature[0]);
			// 类型 4 和 2 归为 2，其余归为 1
			if (orderTypeInt != 4 && orderTypeInt != 2) {
				orderTypeInt = 1;
			} else {
				orderTypeInt = 2;
			}
			// The request runs on the io scheduler and its callbacks run on the main thread. On
			// success, the server message is toasted before the cart screen opens.
			ShellRetrofit.getInstance().getShellApi()
							.buyAgain(orderTypeInt, shopId, goodsJson, ApiUtils.getCommonParams())
							.map(new CpxBaseResponseDataFunc<>())
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {

								@Override
								public void onError(ApiError error) {
									Toasts.showShort(mActivity, error.getMsg());
								}

								@Override
								public void onResponse(CpxResponse<BaseResponse> response) {
									Toasts.showShort(mActivity, response.getMsg());
									handleBuyAgainSuccess(item);
								}
							});
		}
	}

	/**
	 * 再来一单 添加购物车成功之后
	 */
	private void handleBuyAgainSuccess(Order item) {
		// The same type mapping is recomputed from the order, so the cart opens with the type that
		// was sent to buyAgain. For example, type 4 gives 2 and type 3 gives 1.
		int orderTypeInt = item.getOrderTypeModel().getType();
		if (orderTypeInt != 4 && orderTypeInt != 2) {
			orderTypeInt = 1;
		} else {
			orderTypeInt = 2;
		}
		GoodsCartActivity.launchActivity(mActivity, orderTypeInt, item.getShopModel(),
						item.getAddressModel(), item.getGoodsList());
	}

	/**
	 * 取餐码点击
	 */
	public void mealCodeClick(Order item) {
		// The meal-code screen receives the order id and the current tab type as "order_id" and
		// "from".
		Intent in = new Intent(mActivity, MealCodeDetailActivity.class);
		in.putExtra("order_id", item.getId());
		in.putExtra("from", mView.getTabType());
		AppUtils.startActivity(mActivity, in);
	}

	/**
	 * 取消订单点击回调
	 */
	public void cancelClick(final Order order) {
		CancelOrderDialogFragment dialog = CancelOrderDialogFragment.newInstance();
		// OK dismisses the dialog before the cancel request starts. The cancel button leaves the
		// order untouched.
		dialog.setDialogButtonClick(new DialogButtonClick() {

			@Override
			public void onOkClick(BaseDialogFragment fragment) {
				fragment.dismiss();
				cancelOrder(order);
			}

			@Override
			public void onCancelClick(BaseDialogFragment fragment) {

			}
		});
		dialog.show(mActivity.getSupportFragmentManager(), CancelOrderDialogFragment.class
						.getName());
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder(final Order order) {
		// On success the list is not changed here. An OrderEvent of type 1 carrying the order and
		// tab is posted for subscribers to act on.
		ShellRetrofit.getInstance().getShellApi()
						.cancelOrder(order.getId(), ApiUtils.getCommonParams())
						.map(new CpxBaseResponseDataFunc<>())
						.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {

							@Override
							public void onError(ApiError error) {
								Toasts.showShort(mActivity, error.getMsg());
							}

							@Override
							public void onResponse(CpxResponse<BaseResponse> response) {
								Toasts.showShort(mActivity, response.getMsg());
								cancelOrderSuccess(order);
							}
						});
	}

	/**
	 * 取消订单成功
	 */
	private void cancelOrderSuccess(Order order) {
		EventBus.getDefault().post(
						new OrderEvent(1, order, mView.getTabType()));
	}

	/**
	 * 评论点击回调
	 */
	public void commentClick(Order item) {
		if (item != null) {
			// Orders that already have a comment open the comment detail screen. Other orders open
			// the create screen, which also gets the tab type.
			if (item.isCommented()) {
				OrderCommentDetailActivity.launchActivity(mActivity, item);
			} else {
				CreateOrderCommentActivity.launchActivity(mActivity, item, mView.getTabType());
			}
		}
	}

	/**
	 * 选择支付方式
	 */
	public void payChannelClick(Order item, Fragment fragment) {
		if (item != null) {
			// The order is remembered before the channel screen starts, because the payment
			// outcome arrives later through onPaySuccess or onPayFailed.
			payOrder = item;
			List<PayChannel> list = item.getPayChannelList();
			// The channel screen is started from the fragment with the order's serial number,
			// amount and its own channel list.
			PayChannelSelectActivity.startPage(fragment, item.getOrderSn(), item.getPayAmount(),
							list);
		}
	}

	/**
	 * 支付方式回调
	 */
	private void onPayChannelChose(final Order item, PayChannel payChannel) {

	}

	@Override
	protected Observable<CpxResponse<PayOrder>> getPayInfoInterface() {
		return null;
	}

	public void onPaySuccess() {
		// Payment success is type 2, carrying the order whose payment was started from this list.
		// The field is cleared afterwards so a later success does not repost a stale order.
		EventBus.getDefault().post(
						new OrderEvent(2, payOrder, mView.getTabType()));
		payOrder = null;
	}

	@Override
	public void onPaySuccess(PayResult payResult) {
		// The base call shows the success toast and page first, then the remembered order is
		// broadcast and forgotten.
		super.onPaySuccess(payResult);
		EventBus.getDefault().post(
						new OrderEvent(2, payOrder, mView.getTabType()));
		payOrder = null;
	}

	@Override
	public void onPayFailed() {
		// The base call opens the failure page, and no OrderEvent is posted for a failed payment.
		super.onPayFailed();
		payOrder = null;
	}

	@Override
	public void release() {
		super.release();
		// The remembered order is dropped along with the base state so it cannot be posted after
		// release.
		payOrder = null;
	}

	public void commentCountUpdate() {
		// The count is clamped at zero. For example, 0 becomes -1 and is reset to 0, so repeated
		// calls never broadcast a negative count.
		--commentCount;
		if (commentCount < 0) {
			commentCount = 0;
		}
		postCountEvent();
	}

	private void postCountEvent() {
		// Every call posts a new event carrying the current commentCount on the default EventBus.
		OrderCountUpdateEvent event = new OrderCountUpdateEvent();
		event.setCounts(commentCount);
		EventBus.getDefault().post(event);
	}
}
