/*
 * Base for payment screens that turns Alipay and WeChat results into presenter calls; the results
 * arrive as event-bus events on the main thread. They are acted on only while the presenter
 * reports a payment in progress. A success or unknown result asks the presenter for the payment
 * result. A cancellation or failure clears the paying flag. It then either shows a toast or, when
 * showLocalPayDialog is overridden to return true, hands a LocalPayResult to the presenter's error
 * dialog.
 */
package com.peldadex.shell.ui.common.pay.activity;

import android.text.TextUtils;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.pay.PayResult;
import com.peldadex.shell.external.eventbus.AlipayEvent;
import com.peldadex.shell.external.eventbus.WXEvent;
import com.peldadex.shell.external.pay.LocalPayResult;
import com.peldadex.shell.external.pay.alipay.AliPayResult;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.order.iview.IBasePayView;
import com.peldadex.shell.ui.order.presenter.BasePayPresenter;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public abstract class BasePayActivity<P extends BasePayPresenter> extends BasePagerActivity<P> implements IBasePayView {

	@Override
	public void onPayFailed() {
		mPresenter.onPayFailed();
	}

	@Override
	public void onPayCancel() {

	}

	@Override
	public void onPayAgain() {

	}

	@Override
	public void onPayInfoSuccess() {

	}

	@Override
	public void onPayInfoFailed() {

	}

	@Override
	public void onPaySuccess(PayResult payResult) {
		mPresenter.onPaySuccess(payResult);
	}

	public void onEventMainThread(AlipayEvent event) {
		// If there is no presenter or no payment in progress, the event is ignored entirely.
		if (mPresenter != null && mPresenter.isPaying()) {
			AliPayResult payResult = event.getAliPayResult();
			String resultInfo = payResult.getResult();// 同步返回需要验证的信息
			String resultStatus = payResult.getResultStatus();
			DebugLog.d("AlipayEvent:" + resultInfo);
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
				toast("支付成功");
				mPresenter.getPayResult();
			} else if (TextUtils.equals(resultStatus, "8000")) {
				// 判断resultStatus 为“支付结果未知”，再进行订单查询
				mPresenter.getPayResult();
			} else {
				// 1 取消，2 失败
				int status = 2;
				String result;
				// Example: "6001" gives the cancel tip with status 1. "6002" keeps status 2 with
				// the network message. Any other code keeps status 2 with the error tip.
				if (TextUtils.equals(resultStatus, "6002")) {
					result = "网络连接错误，请重试";
				} else if (TextUtils.equals(resultStatus, "4000")) {
					result = getString(R.string.pay_error_tip);
				} else if (TextUtils.equals(resultStatus, "6001")) {
					result = getString(R.string.pay_cancel_tip);
					status = 1;
				} else {
					// 其它值就可以判断为支付失败
					result = getString(R.string.pay_error_tip);
				}
				// The paying flag is cleared before any message is shown, so later events are
				// dropped by the guard above.
				mPresenter.setPaying(false);
				if (showLocalPayDialog()) {
					LocalPayResult localPayResult = new LocalPayResult(status, resultStatus);
					mPresenter.showLocalPayErrorDialog(localPayResult);
				} else {
					toast(result);
				}
			}
		}
	}

	public void onEventMainThread(WXEvent event) {
		if (mPresenter != null && mPresenter.isPaying()) {
			BaseResp resp = event.getBaseResp();
			if (resp == null) {
				return;
			}
			DebugLog.d("WxPayEvent:" + resp.errCode);
			switch (resp.errCode) {
				// -2 用户取消
				case -2:
					mPresenter.setPaying(false);
					if (showLocalPayDialog()) {
						// The -2 and -1 branches both build a LocalPayResult with status 1 and the
						// code as text, for example "-2".
						LocalPayResult localPayResult = new LocalPayResult(1, resp.errCode + "");
						mPresenter.showLocalPayErrorDialog(localPayResult);
					} else {
						toast(R.string.pay_cancel_tip);
					}
					break;
				case -1:
					mPresenter.setPaying(false);
					if (showLocalPayDialog()) {
						LocalPayResult localPayResult = new LocalPayResult(1, resp.errCode + "");
						mPresenter.showLocalPayErrorDialog(localPayResult);
					} else {
						toast(R.string.pay_error_tip);
					}
					break;
				// Only code 0 leads to a result query. Any other code is not handled and leaves
				// the paying flag as it was.
				case 0:
					mPresenter.getPayResult();
					break;
			}
		}
	}

	/**
	 * Hook for subclasses. Returning false means failures show toasts instead of the presenter's
	 * dialog.
	 */
	public boolean showLocalPayDialog() {
		return false;
	}
}
