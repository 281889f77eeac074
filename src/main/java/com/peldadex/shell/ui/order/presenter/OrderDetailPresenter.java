/*
 * Loads one order's detail into mOrder and handles the actions on it: per-item refund routing, buy
 * again, meal code, cancel with a confirmation dialog, comment and payment. Most public action
 * methods return early while mOrder is null, that is, before getOrderDetail has succeeded. Buy
 * again and cancel call the server first and act only in their success callbacks. Cancel and
 * payment results are broadcast as an EventBus OrderEvent of type 1 or 2, carrying the order and
 * the view's from value.
 */
package com.peldadex.shell.ui.order.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.bean.goods.RefundStatus;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.external.eventbus.OrderEvent;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.response.BaseResponse;
import com.peldadex.shell.ui.base.BaseDialogFragment;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.common.DialogButtonClick;
import com.peldadex.shell.ui.common.pay.activity.PayChannelSelectActivity;
import com.peldadex.shell.ui.home.activity.GoodsCartActivity;
import com.peldadex.shell.ui.order.activity.CreateOrderCommentActivity;
import com.peldadex.shell.ui.order.activity.MealCodeDetailActivity;
import com.peldadex.shell.ui.order.activity.OrderCommentDetailActivity;
import com.peldadex.shell.ui.order.activity.RefundDetailActivity;
import com.peldadex.shell.ui.order.activity.SelectRefundTypeActivity;
import com.peldadex.shell.ui.order.fragment.CancelOrderDialogFragment;
import com.peldadex.shell.ui.order.iview.IOrderDetailView;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.JsonPropertyFilterUtil;
import com.peldadex.shell.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailPresenter extends BasePresenter<IOrderDetailView> {

	/**
	 * Holds the order from the last successful getOrderDetail and is null until then.
	 * onCommentSuccess also changes its commented flag locally.
	 */
	private Order mOrder;

	public OrderDetailPresenter(IOrderDetailView view) {
		super(view);
	}

	public void getOrderDetail() {
		mSubscription = ShellRetrofit.getInstance().getShellApi()
				.getOrderDetail(mView.getOrderId(), ApiUtils.getCommonParams())
				.map(new CpxResponseFunc<Order>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoadingSubscriber<Order>() {

					@Override
					public void onError(ApiError error) {
						mView.showError(error);
						mView.loadFinished();
					}

					@Override
					public void onResponse(Order order) {
						// The order is stored before rendering, so that later clicks act on this
						// order.
						mOrder = order;
						mView.renderData(order);
					}
				});
	}

	public void clickRefundButton(OrderGoods orderGoods) {
		RefundStatus refundStatus = orderGoods.getRefundStatus();
		// An item with no refund status, or with status TYPE_NORMAL, has no refund action.
		if (refundStatus ==  null || refundStatus.getStatus() == BusinessConstants.RefundStatus.TYPE_NORMAL) {
			return;
		}
		// Status 1 opens refund type selection with the whole order and the item. Any other status
		// opens the refund detail by the refund's order number, but only when that number is
		// non-empty.
		if (1 == refundStatus.getStatus()) {
			SelectRefundTypeActivity.startPage(mView.getCpxActivity(), mOrder, orderGoods);
		} else {
			String orderSn = refundStatus.getOrderSn();
			if (!TextUtils.isEmpty(orderSn)) {
				RefundDetailActivity.startPage(mView.getCpxActivity(), orderSn);
			}
		}
	}

	public void buyAgainClick() {
		if (mOrder != null) {
			int orderType = mOrder.getOrderTypeModel().getType();
			String shopId = mOrder.getShopModel().getId();
			List<OrderGoods> goodsList = mOrder.getGoodsList();
			// The goods list is serialised through the goodsFilter property filter. Only the
			// OrderGoods properties that filter lets through reach the JSON sent to buyAgain.
			SimplePropertyPreFilter filter = new SimplePropertyPreFilter(OrderGoods.class, JsonPropertyFilterUtil.goodsFilter);
			String goodsListStr = JSONObject.toJSONString(goodsList, filter);
			// types 4 and 2 map to 2, everything else to 1
			orderType = (orderType == BusinessConstants.OrderType.PICKUP || orderType == BusinessConstants.OrderType.DINE) ?
					BusinessConstants.PlaceOrderType.EAT_IN :
					BusinessConstants.PlaceOrderType.TAKE_OUT;
			// The subscriber receives the whole CpxResponse, so its message can be toasted before
			// the cart opens.
			ShellRetrofit.getInstance().getShellApi()
					.buyAgain(orderType, shopId, goodsListStr, ApiUtils.getCommonParams())
					.map(new CpxBaseResponseDataFunc())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {


						@Override
						public void onError(ApiError error) {
							Toasts.showShort(mActivity, error.getMsg());
						}

						@Override
						public void onResponse(CpxResponse<BaseResponse> res) {
							Toasts.showShort(mActivity, res.getMsg());
							handleBuyAgainSuccess();
						}
					});
		}
	}

	private void handleBuyAgainSuccess() {
		// The order type is remapped from mOrder the same way as in buyAgainClick: any type other
		// than PICKUP or DINE becomes TAKE_OUT. The cart then opens with the old order's shop,
		// address and goods.
		int orderType = mOrder.getOrderTypeModel().getType();
		orderType = (orderType == BusinessConstants.OrderType.PICKUP || orderType == BusinessConstants.OrderType.DINE) ?
				BusinessConstants.PlaceOrderType.EAT_IN :
				BusinessConstants.PlaceOrderType.TAKE_OUT;
		GoodsCartActivity.launchActivity(mActivity, orderType, mOrder.getShopModel(), mOrder.getAddressModel(), mOrder.getGoodsList());
	}

	public void mealCodeClick() {
		if (mOrder != null) {
			Intent intent = new Intent(mActivity, MealCodeDetailActivity.class);
			// The view's order id is passed under "order_id", not mOrder's id.
			intent.putExtra("order_id", mView.getOrderId());
			AppUtils.startActivity(mActivity, intent);
		}
	}

	public void cancelClick() {
		if (mOrder == null)
			return;
		CancelOrderDialogFragment cancelOrderDialogFragment = CancelOrderDialogFragment.newInstance();
		// Only the OK button cancels: it dismisses the dialog and then sends the cancel request.
		// The cancel button does nothing.
		cancelOrderDialogFragment.setDialogButtonClick(new DialogButtonClick() {

			@Override
			public void onOkClick(BaseDialogFragment dialog) {
				dialog.dismiss();
				cancelOrder();
			}

			@Override
			public void onCancelClick(BaseDialogFragment dialog) {
			}
		});
		cancelOrderDialogFragment.show(mActivity.getSupportFragmentManager(), CancelOrderDialogFragment.class.getName());
	}

	private void cancelOrder() {
		// mOrder is non-null here, because cancelClick only shows the dialog once an order has
		// loaded.
		ShellRetrofit.getInstance().getShellApi()
				.cancelOrder(mOrder.getId(), ApiUtils.getCommonParams())
				.map(new CpxBaseResponseDataFunc())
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
						cancelOrderSuccess();
					}
				});
	}

	private void cancelOrderSuccess() {
		// The view reloads, then event type 1 is posted with the current mOrder and the view's
		// from value.
		mView.reload();
		EventBus.getDefault().post(new OrderEvent(1, mOrder, mView.getFrom()));
	}

	public void commentClick() {
		if (mOrder == null) {
			return;
		}
		// An order that is already commented opens the comment detail. Any other order opens
		// comment creation, which also gets the view's from value.
		if (mOrder.isCommented()) {
			OrderCommentDetailActivity.launchActivity(mActivity, mOrder);

		} else {
			CreateOrderCommentActivity.launchActivity(mActivity, mOrder,mView.getFrom());
		}
	}

	public void onCommentSuccess(Order order) {
		if (order == null || mOrder == null) {
			return;
		}
		// The update applies only when the commented order has this order's id. The flag is set
		// locally and the order re-rendered without a new request, so the next commentClick opens
		// the comment detail.
		if (StringUtils.isSameString(order.getId(), mOrder.getId())) {
			mOrder.setCommented(true);
			mView.renderData(mOrder);
		}
	}

	public void payChannelClick() {
		if (mOrder == null) {
			return;
		}
		// The payment page gets the order number, the pay amount and the channel list from the
		// loaded order.
		PayChannelSelectActivity.startPage(mActivity, mOrder.getOrderSn(), mOrder.getPayAmount(), mOrder.getPayChannelList());
	}


	public void onPaySuccess() {
		// Posts event type 2 with the current mOrder, then finishes the hosting activity.
		EventBus.getDefault().post(new OrderEvent(2, mOrder, mView.getFrom()));
		mActivity.finish();
	}
}
