/*
 * Runs a paged goods search within one shop. search() starts from minId "0" and replaces the
 * results. searchMore() continues from the minId and hasNext returned by the previous page and
 * appends. isLoading blocks a second request while one is in flight and is reset on both success
 * and error. loadHotSearchWord fetches suggestion words independently of the paging state.
 */
package com.peldadex.shell.ui.home.presenter;

import android.text.TextUtils;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.response.Page;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.home.iview.IGoodsSearchView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsSearchPresenter extends BasePresenter<IGoodsSearchView> {

	/**
	 * Paging cursor: "0" asks for the first page, and each response replaces it with the server's
	 * minId for the next request.
	 */
	private String minId;
	/**
	 * True from the start of a request until its callback. Calls made in that window return
	 * without doing anything.
	 */
	private boolean isLoading = false;
	/**
	 * Set from each page's isNext; once false, searchMore makes no request.
	 */
	private boolean hasNext = true;

	public boolean hasNext() {
		return hasNext;
	}

	public GoodsSearchPresenter(IGoodsSearchView mView) {
		super(mView);
	}

	public void loadHotSearchWord() {
		ShellRetrofit.getInstance().getShellApi().getHotSearchWord(mView.getShopId(), mView.getPlaceOrderType() + "", ApiUtils.getCommonParams()) //
				.map(new CpxBaseResponseDataFunc<List<String>>()) //
				.subscribeOn(Schedulers.io()) //
				.observeOn(AndroidSchedulers.mainThread()) //
				.subscribe(new DefaultSubscriber<CpxResponse<List<String>>>() {
					@Override
					public void onResponse(CpxResponse<List<String>> response) {
						List<String> data = response.getData();
						mView.onLoadHotSearchWord(data);
					}

					@Override
					public void onError(ApiError error) {
						// A failure to load hot words is reported as an empty search result.
						mView.onSearchResult(null);
					}
				});
	}

	public void search() {
		String word = mView.getSearchWord();
		// An empty or null word sends a null result with no request and leaves isLoading
		// untouched.
		if(TextUtils.isEmpty(word)){
			mView.onSearchResult(null);
		}else if(!isLoading){
			isLoading = true;
			// Resets the cursor, so a new word always starts from the first page.
			minId = "0";
			mSubscription = ShellRetrofit.getInstance().getShellApi().searchGoodsList(mView.getShopId(), mView.getSearchWord(), mView.getPlaceOrderType() + "", minId, ApiUtils.getCommonParams()) //
					.map(new CpxBaseResponseDataFunc<Page<BaseGoods>>()) //
					.subscribeOn(Schedulers.io()) //
					.observeOn(AndroidSchedulers.mainThread()) //
					.subscribe(new LoadingSubscriber<CpxResponse<Page<BaseGoods>>>() {
						@Override
						public void onResponse(CpxResponse<Page<BaseGoods>> response) {
							Page<BaseGoods> data = response.getData();
							minId = data.getMinId();
							hasNext = data.isNext();
							mView.onSearchResult(data.getList());
							// Cleared only after the view has the data, so a load-more fired
							// inside that callback is still ignored.
							isLoading = false;
						}

						@Override
						public void onError(ApiError error) {
							mView.onSearchResult(null);
							isLoading = false;
						}
					});
		}
	}

	public void searchMore() {
		// With no further page, the view gets null and a "no more data" toast, and no request is
		// made.
		if(!hasNext){
			mView.onSearchMoreResult(null);
			Toasts.showShort(R.string.nomore_data);
		}else if(!isLoading){
			isLoading = true;
			// Sends the cursor from the last page; e.g. if the first page returned minId "35",
			// this request sends "35".
			ShellRetrofit.getInstance().getShellApi().searchGoodsList(mView.getShopId(), mView.getSearchWord(), mView.getPlaceOrderType() + "", minId, ApiUtils.getCommonParams()) //
					.map(new CpxBaseResponseDataFunc<Page<BaseGoods>>()) //
					.subscribeOn(Schedulers.io()) //
					.observeOn(AndroidSchedulers.mainThread()) //
					.subscribe(new DefaultSubscriber<CpxResponse<Page<BaseGoods>>>() {
						@Override
						public void onResponse(CpxResponse<Page<BaseGoods>> response) {
							Page<BaseGoods> data = response.getData();
							minId = data.getMinId();
							hasNext = data.isNext();
							mView.onSearchMoreResult(data.getList());
							isLoading = false;
						}

						@Override
						public void onError(ApiError error) {
							mView.onSearchMoreResult(null);
							isLoading = false;
						}
					});
		}
	}
}
