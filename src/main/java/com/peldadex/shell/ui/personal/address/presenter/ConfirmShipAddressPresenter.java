/*
 * Looks up places near a chosen coordinate for the confirm-address screen. searchPoi sends the
 * shop id with the latitude and longitude as decimal strings, unwraps the POI list from the server
 * envelope with CpxResponseFunc, and delivers it to the view on the main thread. The subscription
 * is kept in mSubscription, the field the base presenter holds.
 */
package com.peldadex.shell.ui.personal.address.presenter;

import com.amap.api.maps2d.model.LatLng;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.personal.address.iview.IConfirmShipAddressView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfirmShipAddressPresenter extends BasePresenter<IConfirmShipAddressView> {

    public ConfirmShipAddressPresenter(IConfirmShipAddressView view) {
        super(view);
    }

    public void searchPoi(LatLng target) {
        // A null coordinate starts no request and leaves the view unchanged.
        if(target != null) {
            DebugLog.d("searchPoi:" + target.toString());
            mSubscription = ShellRetrofit
                    .getInstance()
                    .getShellApi()
                    .searchPoi(mView.getShopId(), "" + target.latitude, "" + target.longitude, ApiUtils.getCommonParams())
                    .map(new CpxResponseFunc<List<GDPoi>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<List<GDPoi>>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // Runs when the subscriber is subscribed, before any response arrives,
                            // so the view shows loading for the whole request.
                            mView.loadStart();
                        }

                        @Override
                        public void onError(ApiError error) {
                            // On failure the view shows the error and its loading state is ended.
                            mView.showError(error);
                            mView.loadFinished();
                        }

                        @Override
                        public void onResponse(List<GDPoi> gdPois) {
                            mView.renderData(gdPois);
                        }
                    });
        }
    }


}
