/*
 * An order-list tab whose getTabType returns 2. It handles Alipay and WeChat payment results,
 * order events and pre-order events. Payment results are acted on only while the presenter reports
 * a payment in progress. Each result either asks the presenter for the server-side result or
 * clears the paying flag and shows a toast.
 */
package com.peldadex.shell.ui.order.fragment;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.R;
import com.peldadex.shell.external.eventbus.AlipayEvent;
import com.peldadex.shell.external.eventbus.OrderEvent;
import com.peldadex.shell.external.eventbus.PreOrderEvent;
import com.peldadex.shell.external.eventbus.WXEvent;
import com.peldadex.shell.external.pay.alipay.AliPayResult;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WaitPayOrderListFragment extends BaseOrderListFragment {

	public static WaitPayOrderListFragment newInstance() {
		WaitPayOrderListFragment fragment = new WaitPayOrderListFragment();
		return fragment;
	}

	@Override
	public int getTabType() {
		return 2;
	}

	public void onEventMainThread(AlipayEvent event) {
		// This checks the presenter's paying flag, so payment results that arrive when no payment
		// is running here are ignored.
		if (event != null && isAdded() && isPrepared && !isFirstLoad && mPresenter != null && mPresenter.isPaying()) {
			AliPayResult result = event.getAliPayResult();
			String resultInfo = result.getResult();
			String resultStatus = result.getResultStatus();
			DebugLog.d("AlipayEvent:" + resultInfo);
			// With "9000" the code shows a success toast and queries the result. With "8000" it
			// queries silently. Either way the paying flag stays set for the presenter to handle.
			if ("9000".equals(resultStatus)) {
				toast("支付成功");
				mPresenter.getPayResult();
			} else if ("8000".equals(resultStatus)) {
				mPresenter.getPayResult();
			} else {
				// Every other status clears the paying flag and toasts a message. Unknown codes
				// fall back to the same error tip as "4000".
				String str = null;
				if ("6002".equals(resultStatus)) {
					str = "网络连接错误，请重试";
				} else if ("4000".equals(resultStatus)) {
					str = getString(R.string.pay_error_tip);
				} else if ("6001".equals(resultStatus)) {
					str = getString(R.string.pay_cancel_tip);
				} else {
					str = getString(R.string.pay_error_tip);
				}
				mPresenter.setPaying(false);
				toast(str);
			}
		}
	}

	public void onEventMainThread(WXEvent event) {
		if (event != null && isAdded() && isPrepared && !isFirstLoad && mPresenter != null && mPresenter.isPaying()) {
			BaseResp resp = event.getBaseResp();
			if (resp != null) {
				DebugLog.d("WxPayEvent:" + resp.errCode);
				// ERR_OK queries the result. Cancel and communication errors clear the paying
				// flag. Any other code changes nothing, so the paying flag stays set.
				switch (resp.errCode) {
					case BaseResp.ErrCode.ERR_OK:
						mPresenter.getPayResult();
						break;
					case BaseResp.ErrCode.ERR_USER_CANCEL:
						mPresenter.setPaying(false);
						toast(R.string.pay_cancel_tip);
						break;
					case BaseResp.ErrCode.ERR_COMM:
						mPresenter.setPaying(false);
						toast(R.string.pay_error_tip);
						break;
					default:
						break;
				}
			}
		}
	}

	public void onEventMainThread(OrderEvent event) {
		if (event != null && isAdded() && isPrepared && !isFirstLoad) {
			int eventType = event.getEventType();
			switch (eventType) {
				// Type 1 goes to the cancel handler and type 2 to the pay-success handler. Other
				// types are ignored.
				case 1:
					handleCancelSuccess(event);
					break;
				case 2:
					handlePaySuccess(event);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Pre-order events are passed to the base class under the same attachment and load guard as
	 * the other events.
	 */
	public void onEventMainThread(PreOrderEvent event) {
		if (event != null && isAdded() && isPrepared && !isFirstLoad) {
			handlePreOrderEvent(event);
		}
	}
}
