/*
 * Drives a payment through channel 1 or channel 2. pay() either fetches a PayOrder from
 * getPayInfoInterface() or takes one directly, then hands its order info to the Alipay or WeChat
 * helper. isPaying blocks a second start until an error, a failed info check, a pay result or
 * release clears it. The latest PayOrder stays in mPayOrder, so getPayResult can query its paySn
 * after a one-second delay. Status 2 goes to the view's onPaySuccess; anything else, or a failed
 * query, shows a dialog whose only button queries again.
 */
package com.peldadex.shell.ui.order.presenter;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.bean.pay.PayOrder;
import com.peldadex.shell.bean.pay.PayResult;
import com.peldadex.shell.external.pay.LocalPayResult;
import com.peldadex.shell.external.pay.alipay.Alipay;
import com.peldadex.shell.external.wx.WXAPIManager;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.common.pay.activity.PayFailedActivity;
import com.peldadex.shell.ui.common.pay.activity.PaySuccessActivity;
import com.peldadex.shell.ui.order.iview.IBasePayView;
import com.peldadex.shell.widget.dialog.MaterialDialogUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BasePayPresenter<T extends IBasePayView> extends BasePresenter<T> {

	protected boolean		isPaying	= false;						// 是否正在支付
	/**
	 * A single API handle is shared by the environment check in pay() and the WeChat pay call.
	 */
	private final IWXAPI	api			= WXAPIManager.getWXAPI(mActivity);

	public BasePayPresenter(T view) {
		super(view);
	}

	// 设置正在支付状态
	public void setPaying(boolean isPaying) {
		this.isPaying = isPaying;
	}

	// 是否正在支付
	public boolean isPaying() {
		return isPaying;
	}

	/** 先获取支付参数再支付 */
	public boolean pay(PayChannel payChannel) {
		boolean result = false;
		if (!isPaying) {
			// The channel id is parsed as an integer. For channel 2, a failed environment check
			// returns false without marking the presenter as paying.
			switch (Integer.valueOf(payChannel.getId())) {
				case 1: // 支付宝支付渠道
					getAliPayInfo();
					break;
				case 2: // 微信支付
					if (WXAPIManager.getInstance().checkWxPayEnv(api)) {
						getWxPayInfo();
						break;
					}
					return result;
			}
			// This is set only after the pay-info request has been started. Its error handler
			// later clears it again.
			isPaying = true;
			result = true;
		}
		return result;
	}

	/** 使用已有支付单支付 */
	public boolean pay(PayChannel payChannel, PayOrder payOrder) {
		boolean result = false;
		if (!isPaying) {
			switch (Integer.valueOf(payChannel.getId())) {
				case 1: // 支付宝支付渠道
					// This is set before aliPay runs, because aliPay clears isPaying synchronously
					// on bad pay info. Setting it afterwards would leave it stuck at true.
					isPaying = true;
					aliPay(payOrder);
					break;
				case 2: // 微信支付
					if (WXAPIManager.getInstance().checkWxPayEnv(api)) {
						// This is set before wxPay for the same reason as channel 1: wxPay can
						// clear it on invalid info.
						isPaying = true;
						wxPay(payOrder);
						break;
					}
					return result;
			}
			result = true;
		}
		return result;
	}

	/**
	 * 获取支付宝支付参数
	 */
	private void getAliPayInfo() {
		// On success the PayOrder goes straight to aliPay. On error the paying flag is cleared,
		// the message is toasted and the view is told the pay info failed.
		getPayInfoInterface().map(new CpxResponseFunc<PayOrder>()).subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new LoadingSubscriber<PayOrder>() {

							@Override
							public void onError(ApiError error) {
								isPaying = false;
								Toasts.showShort(mActivity, error.getMsg());
								mView.onPayInfoFailed();
							}

							@Override
							public void onResponse(PayOrder response) {
								aliPay(response);
							}
						});
	}

	/**
	 * 获取微信支付参数
	 */
	public void getWxPayInfo() {
		getPayInfoInterface().map(new CpxResponseFunc<PayOrder>()).subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new LoadingSubscriber<PayOrder>() {

							@Override
							public void onError(ApiError error) {
								isPaying = false;
								Toasts.showShort(mActivity, error.getMsg());
								mView.onPayInfoFailed();
							}

							@Override
							public void onResponse(PayOrder response) {
								wxPay(response);
							}
						});
	}

	/**
	 * 支付宝支付
	 */
	private void aliPay(PayOrder payOrder) {
		// The order is stored even when it turns out invalid. getPayResult later works from
		// whatever was stored last.
		mPayOrder = payOrder;
		if (mPayOrder == null || mPayOrder.getPayInfo() == null) {
			Toasts.showShort(R.string.ali_order_info_failed);
			isPaying = false;
			mView.onPayInfoFailed();
		} else {
			String orderInfo = mPayOrder.getPayInfo().getOrderInfo();
			// A missing PayInfo and an empty order string both count as failure: a toast, isPaying
			// cleared and onPayInfoFailed.
			if (TextUtils.isEmpty(orderInfo)) {
				Toasts.showShort(R.string.ali_order_info_failed);
				isPaying = false;
				mView.onPayInfoFailed();
			} else {
				Alipay.getInstance().payV2(mActivity, orderInfo, true);
			}
		}
	}

	/**
	 * 微信支付
	 */
	private void wxPay(PayOrder payOrder) {
		mPayOrder = payOrder;
		if (mPayOrder == null || mPayOrder.getPayInfo() == null) {
			Toasts.showShort(R.string.wx_order_info_failed);
			isPaying = false;
			mView.onPayInfoFailed();
		} else {
			String orderInfo = mPayOrder.getPayInfo().getOrderInfo();
			if (TextUtils.isEmpty(orderInfo)) {
				Toasts.showShort(R.string.wx_order_info_failed);
				isPaying = false;
				mView.onPayInfoFailed();
			} else {
				// The handoff only starts the payment. isPaying stays true until a queried result
				// arrives.
				WXAPIManager.getInstance().pay(api, orderInfo);
			}
		}
	}

	/**
	 * 查询支付结果
	 */
	public void getPayResult() {
		// Without a stored pay order nothing happens. Otherwise a loading indicator is shown and
		// the query waits 1000 ms on the current thread's looper.
		if (mPayOrder != null) {
			showLoading(R.string.pay_result_querying);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					requestPayResult();
				}
			}, 1000);
		}
	}

	private void requestPayResult() {
		// The query uses the stored order's paySn. Any request error leads to the retry dialog,
		// not to a failure page.
		ShellRetrofit.getInstance().getShellApi()
						.getPayResult(mPayOrder.paySn, ApiUtils.getCommonParams())
						.map(new CpxResponseFunc<PayResult>()).subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new LoadingSubscriber<PayResult>() {

							@Override
							public void onError(ApiError error) {
								showRetryGetPayResultDialog();
							}

							@Override
							public void onResponse(PayResult response) {
								handlePayResult(response);
							}
						});
	}

	/**
	 * 显示查询结果失败弹窗
	 */
	private void showRetryGetPayResultDialog() {
		// The dialog cannot be dismissed and offers only the positive button, which restarts
		// getPayResult. The query repeats until status 2 is returned.
		MaterialDialogUtils.getPositiveDialogBuilder(mActivity).content("确认您的支付结果")
						.canceledOnTouchOutside(false).cancelable(false).positiveText("已支付")
						.onPositive(new MaterialDialog.SingleButtonCallback() {

							@Override
							public void onClick(@NonNull MaterialDialog dialog,
											@NonNull DialogAction which) {
								getPayResult();
							}
						}).show();
	}

	/**
	 * 支付结果回调
	 */
	protected void handlePayResult(PayResult pr) {
		// The flag is cleared for every returned result, so a non-success status still allows a
		// new pay() call while the retry dialog is shown.
		isPaying = false;
		if (pr.getPayStatus() == 2) {
			((IBasePayView) mView).onPaySuccess(pr);
		} else {
			showRetryGetPayResultDialog();
		}
	}

	/**
	 * 跳转支付失败页
	 */
	public void onPayFailed() {
		PayFailedActivity.launchActivity(mActivity);
	}

	/**
	 * 跳转支付成功页
	 */
	public void onPaySuccess(PayResult payResult) {
		Toasts.showShort(mActivity, "支付成功");
		PaySuccessActivity.launchActivity(mActivity, payResult);
	}

	/**
	 * 提示本地计算的支付结果
	 */
	public void showLocalPayErrorDialog(LocalPayResult localPayResult) {
		DebugLog.d("showLocalPayErrorDialog");
		if (localPayResult != null) {
			String content = "";
			String negativeText = "确认离开";
			String positiveText = "";
			// Status 1 selects the continue-payment text and any other status the retry text. The
			// negative button calls onPayCancel and the positive one onPayAgain. A null result
			// shows nothing.
			if (localPayResult.getStatus() == 1) {
				content = "您的订单在10分钟内未支付将被取消，请尽快完成支付";
				positiveText = "继续支付";
			} else {
				content = "您的订单支付失败，请尽快完成支付";
				positiveText = "重新支付";
			}
			MaterialDialogUtils.getSimpleDialogBuilder(mActivity).cancelable(false)
							.content(content).negativeText(negativeText).positiveText(positiveText)
							.onNegative(new MaterialDialog.SingleButtonCallback() {

								@Override
								public void onClick(@NonNull MaterialDialog dialog,
												@NonNull DialogAction which) {
									mView.onPayCancel();
								}
							}).onPositive(new MaterialDialog.SingleButtonCallback() {

								@Override
								public void onClick(@NonNull MaterialDialog dialog,
												@NonNull DialogAction which) {
									mView.onPayAgain();
								}
							}).show();
		}
	}

	@Override
	public void release() {
		super.release();
		// The paying flag is cleared on release so a reused presenter can start a new payment.
		isPaying = false;
	}

	/**
	 * Written by aliPay and wxPay, and read by getPayResult and requestPayResult.
	 */
	protected PayOrder			mPayOrder;

	/**
	 * 获取支付参数
	 */
	protected Observable<CpxResponse<PayOrder>> getPayInfoInterface() {
		// pay(PayChannel) subscribes to this request, so subclasses that pay through that path
		// supply the pay-info request here.
		return null;
	}
}
