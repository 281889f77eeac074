/*
 * Payment callbacks for success, failure, cancellation and a retry, plus the result of fetching
 * pay info.
 */
package com.peldadex.shell.ui.order.iview;

import com.peldadex.shell.bean.pay.PayResult;
import com.peldadex.shell.ui.base.BaseLoadView;

public interface IBasePayView extends BaseLoadView{

	void onPaySuccess(PayResult result);
	
	void onPayFailed();

	void onPayCancel();
	
	void onPayInfoFailed();
	
	void onPayInfoSuccess();
	
	void onPayAgain();
}
