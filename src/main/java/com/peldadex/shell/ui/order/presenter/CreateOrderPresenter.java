/*
 * Runs the regular checkout screen. getPreOrderDetail sends the view's goods JSON, trimmed by a
 * property filter, with the order type, plus the shipping address id for take-out orders only, and
 * stores the returned pre-order in order. Tapping the pay channel opens a bottom sheet whose
 * choice updates the pre-order's selected channel and the view. createOrder sends the goods, shop,
 * address and coupons. A zero total then finishes through events on the home tab, and any other
 * total opens payment. Errors show a dialog that closes the page or refetches the pre-order
 * depending on the status.
 */
package com.peldadex.shell.ui.order.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.bean.order.PreOrder;
import com.peldadex.shell.bean.pay.CreateOrderResult;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.external.eventbus.EventCheckedTab;
import com.peldadex.shell.external.eventbus.PreOrderEvent;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.MainActivity;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.common.pay.activity.PayChannelSelectActivity;
import com.peldadex.shell.ui.common.pay.fragment.PayChannelBottomSheetFragment;
import com.peldadex.shell.ui.order.activity.PreOrderGoodsListActivity;
import com.peldadex.shell.ui.order.iview.ICreateOrderView;
import com.peldadex.shell.utils.JsonPropertyFilterUtil;
import com.peldadex.shell.utils.StringUtils;
import com.peldadex.shell.widget.dialog.MaterialDialogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateOrderPresenter extends BasePresenter<ICreateOrderView> {

	/**
	 * Pre-order from the last successful getPreOrderDetail; it is null until then.
	 */
	private PreOrder order;

	public CreateOrderPresenter(ICreateOrderView view){
		super(view);
	}

	public void getPreOrderDetail(){
		String goodsJson = mView.getGoodsListJson();
		// An empty goods JSON returns without a request or any view callback.
		if(TextUtils.isEmpty(goodsJson)) return;
		List<OrderGoods> orderGoodsList = JSONObject.parseArray(goodsJson, OrderGoods.class);
		SimplePropertyPreFilter filter = new SimplePropertyPreFilter(OrderGoods.class, JsonPropertyFilterUtil.goodsFilter);
		// No serializer features are used here, so null fields are dropped by fastjson's defaults.
		goodsJson = JSONObject.toJSONString(orderGoodsList, filter);
		int orderType = mView.getOrderType();
		// Non-take-out orders send an empty address id; only TAKE_OUT reads the view's shipping
		// address.
		String addressId = "";
		if(orderType == BusinessConstants.PlaceOrderType.TAKE_OUT){
			addressId = mView.getShipAddressId();
		}
		mSubscription = ShellRetrofit.getInstance().getShellApi()
				.getPreOrderDetail(mView.getShopId(), addressId, orderType, goodsJson, ApiUtils.getCommonParams())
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
					public void onResponse(PreOrder response) {
						// Unlike the pickup flow, no default value is derived; the response is
						// stored and rendered as is.
						order = response;
						mView.renderData(response);
					}
				});
	}

	public void goodsClick(){
		if(order != null) PreOrderGoodsListActivity.launchActivity(mActivity, order.getAllCount(), order.getPayAmount(), order.getGoodsList());
	}

	public void payChannelClick(){
		if(order != null){
			List<PayChannel> payChannelList = order.getPayChannelList();
			// The bottom sheet lists the pre-order's channels, and a pick comes back through
			// onPayChannelChose.
			PayChannelBottomSheetFragment fragment = PayChannelBottomSheetFragment.newInstance(payChannelList);
			fragment.setPayChannelClickListener(new PayChannelBottomSheetFragment.OnPayChannelClickListener() {
				@Override
				public void onChosePayChannel(PayChannel payChannel) {
					onPayChannelChose(payChannel);
				}
			});
			// The sheet is shown into the R.id.bottomsheet container.
			fragment.show(mActivity.getSupportFragmentManager(), R.id.bottomsheet);
		}
	}

	public void onPayChannelChose(PayChannel payChannel){
		// Precondition: the pre-order must have loaded, because order is dereferenced without a
		// check.
		PayChannel chosePayChannel = order.chosePayChannel(payChannel);
		mView.setPayChannelView(chosePayChannel);
	}

	public void createOrder(){
		// Only requires a loaded pre-order before sending.
		if(order != null){
			SimplePropertyPreFilter goodsFilter = new SimplePropertyPreFilter(OrderGoods.class, JsonPropertyFilterUtil.goodsFilter);
			String goodsListJson = JSONObject.toJSONString(order.getGoodsList(), goodsFilter);
			String shopModelJson = JSONObject.toJSONString(order.getShopModel());
			// WriteMapNullValue keeps null address fields as explicit nulls, while the shop model
			// is written with defaults.
			String addressModelJson = JSONObject.toJSONString(order.getAddressModel(), SerializerFeature.WriteMapNullValue);
			String couponListJson = JSONObject.toJSONString(mView.getCouponList());
			// The pay-channel field is always sent as an empty string.
			String payChannelListJson = "";
			ShellRetrofit.getInstance().getShellApi()
					.createOrder(
							mView.getShopId(),
							mView.getOrderType(),
							goodsListJson,
							shopModelJson,
							addressModelJson,
							couponListJson,
							payChannelListJson,
							ApiUtils.getCommonParams())
					.map(new CpxResponseFunc<CreateOrderResult>())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new LoadingSubscriber<CreateOrderResult>() {
						@Override
						public void onError(ApiError error) {
							// Status 91048 keeps the page and reloads the pre-order after the
							// dialog, and any other status closes the page.
							if(error.getStatus() == 91048){
								tipsCreateOrderError(error, false);
							}else{
							tipsCreateOrderError(error, true);
							}
						}

						@Override
						public void onResponse(CreateOrderResult response) {
							handleCreateOrderSuccess(response);
						}
					});
		}
	}

	private void tipsCreateOrderError(ApiError error, final boolean isClose){
		// A single-button dialog built on the view's activity and showing the server's message.
		MaterialDialog dialog = MaterialDialogUtils.getPositiveDialogBuilder(mView.getCpxActivity())
				.content(error.getMsg())
				.positiveText("我知道了")
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						if(isClose){
							finishPage();
						}else{
						    getPreOrderDetail();
						}
					}
				}).build();
		dialog.show();
	}

	private void handleCreateOrderSuccess(CreateOrderResult createOrderResult){
		// A null result is ignored, so no toast, navigation or finish happens.
		if(createOrderResult == null)
			return;
		String paymentTotal = createOrderResult.getPaymentTotal();
		if(StringUtils.equalsZero(paymentTotal)){
			Toasts.showShort(mActivity, "生成订单成功");
			// A zero total skips payment and switches to the home tab; non-zero totals go to payment with
			// the server's order number and total.
			postEvent(MainActivity.TAB_HOME);
		}else{
			PayChannelSelectActivity.startPage(mActivity, createOrderResult.getOrderSn(), createOrderResult.getPaymentTotal(), order.getPayChannelList());
		}
	}

	/**
	 * Posts PreOrderEvent(1), then the tab switch, and then finishes the activity.
	 */
	public void postEvent(int checkedTab){
		PreOrderEvent event = new PreOrderEvent(1);
		EventBus.getDefault().post(event);
		EventBus.getDefault().post(new EventCheckedTab(checkedTab));
		mActivity.finish();
	}

	/**
	 * Returns null until the first pre-order request succeeds.
	 */
	public PreOrder getPreOrder(){
		return order;
	}
}
