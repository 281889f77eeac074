/*
 * Fetches the sale time of a goods item for the dialog, using the view's type, shop id and goods
 * id plus the common parameters. The call runs on the IO scheduler and delivers on the main thread
 * through a LoadingSubscriber. Success passes the response data to onLoadSuccess, and failure
 * passes the ApiError to onLoadError. The presenter keeps no state, so each call to getSaleTime
 * starts a separate request.
 */
package com.peldadex.shell.ui.home.presenter;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.shell.bean.goods.GoodsSaleTime;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.home.iview.IGoodsSaleTimeFragmentDialogView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsSaleTimeFragmentDialogPresenter extends BasePresenter<IGoodsSaleTimeFragmentDialogView> {

	public GoodsSaleTimeFragmentDialogPresenter(IGoodsSaleTimeFragmentDialogView mView) {
		super(mView);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void getSaleTime() {
		ShellRetrofit.getInstance().getShellApi().getGoodsSaleTime(mView.getType(), mView.getShopId(), mView.getGoodsId(), ApiUtils.getCommonParams()) //
				.map(new CpxBaseResponseDataFunc()) //
				.subscribeOn(Schedulers.io()) //
				.observeOn(AndroidSchedulers.mainThread()) //
				.subscribe(new LoadingSubscriber<CpxResponse<GoodsSaleTime>>() {

					@Override
					public void onError(ApiError error) {
						mView.onLoadError(error);
					}

					@Override
					public void onResponse(CpxResponse<GoodsSaleTime> response) {
						GoodsSaleTime data = response.getData();
						mView.onLoadSuccess(data);
					}
				});
	}

}
