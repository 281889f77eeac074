/*
 * Runs a pickup-style checkout screen. getPreOrderDetail sends the view's goods JSON, trimmed by a
 * property filter, and stores the server's pre-order in order, which also sets a default
 * pickupTime. The click handlers open the goods list, the pay-channel page and a pickup-time
 * bottom sheet, and each does nothing until order has loaded. The sheet writes pickupDate and
 * pickupTime back through onPickupTimeChose. createOrder sends the stored order with pickupTime.
 * It then finishes through events when the total is zero, or opens payment, and a failure shows a
 * dialog that closes the page or reloads the pre-order.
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
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.bean.order.PickupDate;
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
import com.peldadex.shell.ui.order.activity.PreOrderGoodsListActivity;
import com.peldadex.shell.ui.order.fragment.PickupTimeBottomFragment;
import com.peldadex.shell.ui.order.iview.ICreateBreakfastOrderView;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.JsonPropertyFilterUtil;
import com.peldadex.shell.utils.StringUtils;
import com.peldadex.shell.widget.dialog.MaterialDialogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateBreakfastOrderPresenter extends BasePresenter<ICreateBreakfastOrderView> {

	/**
	 * Pre-order from the last successful getPreOrderDetail. It is null before that, and every
	 * handler except onPayChannelChose checks for null before using it.
	 */
	private PreOrder order;
	/**
	 * Set by initPickupTime or onPickupTimeChose and sent unchanged by createOrder. It stays null
	 * if the pre-order has no usable time list and the user never picks one.
	 */
	public String    pickupTime;
	/**
	 * Written only by onPickupTimeChose, so it stays null until the user picks from the sheet.
	 */
	public PickupDate pickupDate;

	public CreateBreakfastOrderPresenter(ICreateBreakfastOrderView view){
		super(view);
	}

	public void getPreOrderDetail(){
		String goodsJson = mView.getGoodsListJson();
		// An empty goods JSON returns without a request, so the view gets neither data nor
		// loadFinished.
		if(TextUtils.isEmpty(goodsJson)) return;
		// Parsing and re-serializing keeps only the properties listed in goodsFilter.
		// WriteNullListAsEmpty writes null lists as [], and WriteMapNullValue keeps null fields as
		// explicit nulls instead of dropping them.
		List<OrderGoods> orderGoodsList = JSONObject.parseArray(goodsJson, OrderGoods.class);
		SimplePropertyPreFilter filter = new SimplePropertyPreFilter(OrderGoods.class, JsonPropertyFilterUtil.goodsFilter);
		goodsJson = JSONObject.toJSONString(orderGoodsList, filter, SerializerFeature.WriteNullListAsEmpty, SerializerFeature.WriteMapNullValue);
		// The request runs on the io scheduler, and its callbacks run on the Android main thread.
		mSubscription = ShellRetrofit.getInstance().getShellApi()
				.getPreOrderDetail(mView.getShopId(), goodsJson, ApiUtils.getCommonParams())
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
						// order must be assigned before initPickupTime, which reads it, so the
						// default time exists when renderData runs.
						order = response;
						initPickupTime();
						mView.renderData(response);
					}
				});
	}

	/**
	 * Only overwrites pickupTime when a default exists, so a missing time list keeps whatever
	 * value was there before.
	 */
	private void initPickupTime(){
		if(order != null){
			// The first time of the first date is used as the default. An empty time list or empty
			// inner list leaves it unset.
			List<PickupDate> timeList = order.getTimeList();
			if(!CommonUtils.isEmpty(timeList) && timeList.get(0).getList() != null && !timeList.get(0).getList().isEmpty()){
				pickupTime = timeList.get(0).getList().get(0);
			}
		}
	}

	public void goodsClick(){
		if(order != null) PreOrderGoodsListActivity.launchActivity(mActivity, order.getAllCount(), order.getPayAmount(), order.getGoodsList());
	}

	public void payChannelClick(){
		if(order != null){
			// Payment here is keyed by the pre-order's temporary order number, not a created
			// order.
			PayChannelSelectActivity.startPage(mActivity, order.getTmpOrderSn(), order.getPayAmount(), order.getPayChannelList());
		}
	}

	public void onPayChannelChose(PayChannel payChannel){
		// Precondition: the pre-order must have loaded, because order is dereferenced without a
		// null check.
		PayChannel chosePayChannel = order.chosePayChannel(payChannel);
		mView.setPayChannelView(chosePayChannel);
	}

	public void personCountClick(){

	}

	public void onPersonCountChose(String personCount){

	}

	public void pickupTimeClick(){
		if(order != null){
			List<PickupDate> timeList = order.getTimeList();
			if(!CommonUtils.isEmpty(timeList)){
				// The sheet gets the full date list plus the currently selected time; an empty
				// list shows nothing.
				PickupTimeBottomFragment bottomFragment = PickupTimeBottomFragment.newInstance(timeList, pickupTime);
				bottomFragment.setOnSelectTimeListener(new PickupTimeBottomFragment.OnSelectTimeListener() {
					@Override
					public void onSelectTime(PickupDate pickupDate, String pickupTime) {
						onPickupTimeChose(pickupDate, pickupTime);
					}
				});
				// The fragment is tagged with its class name in the activity's fragment manager.
				bottomFragment.show(mActivity.getSupportFragmentManager(), PickupTimeBottomFragment.class.getName());
			}
		}
	}

	/**
	 * Both values are stored, but only the time is pushed to the view.
	 */
	public void onPickupTimeChose(PickupDate pickupDate, String pickupTime){
		this.pickupDate = pickupDate;
		this.pickupTime = pickupTime;
		mView.setPickupTimeView(this.pickupTime);
	}

	/**
	 * Only requires a loaded pre-order; a null pickupTime still passes.
	 */
	private boolean validate(){
		return order != null;
	}

	public void createOrder(){
		if(validate()){
			SimplePropertyPreFilter goodsFilter = new SimplePropertyPreFilter(OrderGoods.class, JsonPropertyFilterUtil.goodsFilter);
			// No serializer features are passed here, so fastjson's defaults drop null fields,
			// unlike the request in getPreOrderDetail.
			String goodsListJson = JSONObject.toJSONString(order.getGoodsList(), goodsFilter);
			String shopModelJson = JSONObject.toJSONString(order.getShopModel());
			String couponListJson = JSONObject.toJSONString(mView.getCouponList());
			// The remark sent is always an empty string.
			String remark = "";
			ShellRetrofit.getInstance().getShellApi()
					.createPickupOrder(
							mView.getShopId(),
							mView.getSelectOrderType(),
							goodsListJson,
							shopModelJson,
							couponListJson,
							remark,
							pickupTime,
							ApiUtils.getCommonParams())
					.map(new CpxResponseFunc<CreateOrderResult>())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new LoadingSubscriber<CreateOrderResult>() {
						@Override
						public void onError(ApiError error) {
							// Status 91048 keeps the page open and refetches the pre-order after
							// the dialog, and any other status closes the page.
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
		// A dialog with a single positive button whose callback runs the close or reload chosen by
		// isClose.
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
		// A null result is ignored, so nothing is shown and the page stays open.
		if(createOrderResult == null)
			return;
		String paymentTotal = createOrderResult.getPaymentTotal();
		// The total arrives as a string and is tested by StringUtils.equalsZero, not by a numeric
		// comparison here.
		if(StringUtils.equalsZero(paymentTotal)){
			Toasts.showShort(mActivity, "生成订单成功");
			// The order tab is passed here, while the regular order flow passes the home tab.
			postEvent(MainActivity.TAB_ORDER);
		}else{
			// The server's order number and total are used, but the channel list still comes from
			// the pre-order.
			PayChannelSelectActivity.startPage(mActivity, createOrderResult.getOrderSn(), createOrderResult.getPaymentTotal(), order.getPayChannelList());
		}
	}

	/**
	 * Posts PreOrderEvent(1) and then the tab event before finishing the activity, so subscribers
	 * receive both while this page is closing.
	 */
	public void postEvent(int checkedTab){
		PreOrderEvent event = new PreOrderEvent(1);
		EventBus.getDefault().post(event);
		EventBus.getDefault().post(new EventCheckedTab(checkedTab));
		mActivity.finish();
	}

	public PreOrder getPreOrder(){
		return order;
	}
}
