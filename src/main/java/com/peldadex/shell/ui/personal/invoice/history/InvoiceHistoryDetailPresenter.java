/*
 * Loads one invoice's details for the detail page. The request uses the id from the view plus the
 * common parameters and runs on the io scheduler. It is unwrapped by the response-data mapper and
 * delivered on the main thread. There an error goes to onLoadError, and a response's data, which
 * may be null, goes to onLoadInvoiceInfo.
 */
package com.peldadex.shell.ui.personal.invoice.history;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.shell.bean.personal.InvoiceHistory;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 历史发票记录Presenter
 */
public class InvoiceHistoryDetailPresenter extends BasePresenter<IInvoiceHistoryDetailView>{

	public InvoiceHistoryDetailPresenter(IInvoiceHistoryDetailView view) {
		super(view);
	}

	public void loadData(){
		// Each call stores its subscription in mSubscription, replacing the reference held from
		// any earlier call.
		mSubscription = ShellRetrofit.getInstance().getShellApi().getInvoiceHistoryDetail(mView.getInvoiceId(), ApiUtils.getCommonParams())
				.map(new CpxBaseResponseDataFunc<InvoiceHistory>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoadingSubscriber<CpxResponse<InvoiceHistory>>() {
					@Override
					public void onError(ApiError error) {
						mView.onLoadError(error);
					}

					@Override
					public void onResponse(CpxResponse<InvoiceHistory> baseResponse) {
						mView.onLoadInvoiceInfo(baseResponse.getData());
					}
				});
	}

}
