/*
 * Loads the user's shipping addresses and deletes one after the user confirms. getShipAddressList
 * unwraps the address list from the server envelope and hands it to the view, ending the loading
 * state on success and on failure. deleteClick only opens a confirmation dialog; its positive
 * button calls deleteShipAddress, which sends the address id and, on success, tells the view which
 * address was removed.
 */
package com.peldadex.shell.ui.personal.address.presenter;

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
import com.peldadex.shell.ui.personal.address.iview.IShipAddressListView;
import com.peldadex.shell.widget.dialog.MaterialDialogUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShipAddressListPresenter extends BasePresenter<IShipAddressListView> {

    public ShipAddressListPresenter(IShipAddressListView view) {
        super(view);
    }

    /**
     * 获取收货地址列表
     */
    public void getShipAddressList(){
        // Stored in the base presenter's mSubscription field.
        mSubscription = ShellRetrofit
                .getInstance()
                .getShellApi()
                .getShipAddressList(ApiUtils.getCommonParams())
                .map(new CpxResponseFunc<List<ShipAddress>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<List<ShipAddress>>() {
                    @Override
                    public void onError(ApiError error) {
                        // On failure loading ends before the error is shown; on success the data
                        // is rendered first.
                        mView.loadFinished();
                        mView.showError(error);
                    }

                    @Override
                    public void onResponse(List<ShipAddress> shipAddresses) {
                        mView.renderData(shipAddresses);
                        mView.loadFinished();
                    }
                });
    }

    /**
     * 删除地址按钮点击监听
     *
     * @param address 要删除的地址对象
     */
    public void deleteClick(final ShipAddress address) {
        // Only the positive action is handled; any other way of closing the dialog leaves the
        // address in place.
        MaterialDialogUtils.getSimpleDialogBuilder(mActivity).content("确实要删除吗")
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // address is final so this anonymous callback can capture it.
                        deleteShipAddress(address);
                    }
                }).show();
    }

    /**
     * 删除收货地址
     *
     * @param address 要删除的地址对象
     */
    public void deleteShipAddress(final ShipAddress address) {
        // address must be non-null, since its id is read directly for the request.
        ShellRetrofit.getInstance()
                .getShellApi()
                .deleteShipAddress(address.getId(), ApiUtils.getCommonParams())
                .map(new CpxBaseResponseDataFunc<BaseResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError error) {
                        // A failure only toasts the message; the view is not told, so the address
                        // stays listed.
                        Toasts.showShort(error.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<BaseResponse> response) {
                        Toasts.showShort(response.getMsg());
                        // Reports back the same object the caller passed in, not a server copy.
                        mView.onDeleteSuccess(address);
                    }
                });
    }

}
