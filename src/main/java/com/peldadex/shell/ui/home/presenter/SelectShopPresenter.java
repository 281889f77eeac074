/*
 * Fetches the list of shops near the location the view supplies and hands the result back to that
 * view. getShopList reads the view's location, calls the shell API on an IO thread through
 * Retrofit and RxJava, and unwraps the response with CpxResponseFunc. It then delivers the outcome
 * on the Android main thread: renderData on success, or showError followed by loadFinished on
 * failure. The subscription is stored in mSubscription, which comes from BasePresenter.
 */
package com.peldadex.shell.ui.home.presenter;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.home.iview.ISelectShopView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectShopPresenter extends BasePresenter<ISelectShopView> {

    public SelectShopPresenter(ISelectShopView iView) {
        super(iView);
    }

    /**
     * 商家列表
     */
    public void getShopList() {
        GDPoi location = mView.getLocation();
        // If the location or its inner coordinate is missing, both values stay empty strings and
        // the request is still sent, just with blank coordinates.
        String lat = "";
        String lng = "";
        if (location != null && location.getLocation() != null) {
            lat = "" + location.getLocation().getLatitude();
            lng = "" + location.getLocation().getLongitude();
        }

        // Assigning to mSubscription replaces whatever reference the presenter held before.
        mSubscription = ShellRetrofit.getInstance()
                .getShellApi()
                .getShopList(lat, lng, ApiUtils.getCommonParams())
                .map(new CpxResponseFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<List<Shop>>() {
                    @Override
                    public void onError(ApiError ex) {
                        // The callback runs later on the main thread, so the view reference is
                        // checked before use.
                        if (mView != null) {
                            mView.showError(ex);
                            // Only the error path calls loadFinished here; the success path only
                            // renders the data.
                            mView.loadFinished();
                        }
                    }

                    @Override
                    public void onResponse(List<Shop> shops) {
                        if (mView != null) {
                            mView.renderData(shops);
                        }
                    }
                });
    }

}
