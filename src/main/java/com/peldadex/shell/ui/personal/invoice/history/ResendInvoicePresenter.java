/*
 * Sends a request to resend an invoice by email to the address the user entered. It first checks
 * the invoice and email taken from the view, then calls the API off the main thread. The outcome
 * is reported with a toast, and the page closes only on success.
 */
package com.peldadex.shell.ui.personal.invoice.history;

import android.text.TextUtils;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.bean.personal.InvoiceHistory;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.response.BaseResponse;
import com.peldadex.shell.ui.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 重发邮件Presenter
 */
public class ResendInvoicePresenter extends BasePresenter<IResendInvoiceView>{

	public ResendInvoicePresenter(IResendInvoiceView view) {
		super(view);
	}


	public void resend(){
		InvoiceHistory invoiceHistory = mView.getInvoiceHistory();
		// Both guards return silently with no message: one when there is no invoice extra, the
		// other when the email is empty.
		if(invoiceHistory == null){
			return;
		}
		if(!check()){
			return;
		}

		String invoiceId = invoiceHistory.getId();
		mSubscription = ShellRetrofit.getInstance().getShellApi().resendInvoiceEmail(invoiceId, mView.getEmail(), ApiUtils.getCommonParams())
				.map(new CpxBaseResponseDataFunc<BaseResponse>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
					@Override
					public void onError(ApiError error) {
						Toasts.showShort(error.getMsg());
					}

					@Override
					public void onResponse(CpxResponse<BaseResponse> baseResponse) {
						// Shows the server's message, then finishes the page. On error the page
						// stays open, so the user can edit the address and retry.
						Toasts.showShort(baseResponse.getMsg());
						ResendInvoicePresenter.this.finishPage();
					}
				});
	}

	private boolean check(){
		String email = mView.getEmail();
		// Only emptiness is checked. For example, "   " is trimmed by getEmail to "" and fails,
		// while any other non-empty text passes.
		if(TextUtils.isEmpty(email)){
			return false;
		}
		return true;
	}
}
