/*
 * Loads the user's shipping addresses, deletes one after confirmation and opens the edit screen.
 * getShipAddressList maps the response with CpxResponseFunc straight into a List for renderData.
 * On error it shows the error on the view and then calls loadFinished. deleteClick asks for
 * confirmation, and only the positive button calls deleteShipAddress. On success that call shows
 * the server message and tells the view which address was removed. Requests run on the IO
 * scheduler and deliver on the main thread.
 */
package com.peldadex.shell.ui.home.presenter;

import android.support.annotation.NonNull;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.response.BaseResponse;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.home.iview.ISelectShipAddressView;
import com.peldadex.shell.ui.personal.address.activity.AddEditShipAddressActivity;
import com.peldadex.shell.widget.dialog.MaterialDialogUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectShipAddressPresenter extends BasePresenter<ISelectShipAddressView> {

	public SelectShipAddressPresenter(ISelectShipAddressView mView) {
		super(mView);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void getShipAddressList() {
		// The subscription is kept in mSubscription on the base presenter.
		mSubscription = ShellRetrofit.getInstance().getShellApi().getShipAddressList(ApiUtils.getCommonParams()) //
				.map(new CpxResponseFunc()) //
				.subscribeOn(Schedulers.io()) //
				.observeOn(AndroidSchedulers.mainThread()) //
				.subscribe(new LoadingSubscriber<List<ShipAddress>>() {
					@Override
					public void onResponse(List<ShipAddress> shipAddressList) {
						mView.renderData(shipAddressList);
					}

					@Override
					public void onError(ApiError error) {
						mView.showError(error);
						// loadFinished is called only on this error path; success calls renderData
						// alone.
						mView.loadFinished();
					}
				});
	}

	public void deleteClick(final ShipAddress address){
		MaterialDialogUtils.getSimpleDialogBuilder(mActivity)
		.content("确实要删除吗")
		.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				deleteShipAddress(address);
			}
		}).show();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void deleteShipAddress(final ShipAddress address) {
		// The final address is captured so the callback can report the exact object that was
		// deleted.
		LoadingSubscriber subscriber = new LoadingSubscriber<CpxResponse<BaseResponse>>() {
			@Override
			public void onResponse(CpxResponse<BaseResponse> response) {
				Toasts.showShort(response.getMsg());
				mView.onDeleteSuccess(address);
			}

			@Override
			public void onError(ApiError error) {
				// Failures show the error message only; the view's list is left unchanged.
				Toasts.showShort(error.getMsg());
			}
		};

		ShellRetrofit.getInstance().getShellApi().deleteShipAddress(address.getId(), ApiUtils.getCommonParams()) //
				.map(new CpxBaseResponseDataFunc()) //
				.subscribeOn(Schedulers.io()) //
				.observeOn(AndroidSchedulers.mainThread()) //
				.subscribe(subscriber);
	}

	public void editClick(ShipAddress address){
		// Opens the add/edit screen with this address to edit; "" is passed as the third argument.
		AddEditShipAddressActivity.launchActivity(mActivity, address, "");
	}

}
