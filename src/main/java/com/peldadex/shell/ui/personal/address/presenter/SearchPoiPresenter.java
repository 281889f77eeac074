/*
 * Turns typing in a search field into keyword place searches and pushes the results to the view.
 * initSearch builds an Rx chain from the field's text changes: blank text clears the results
 * without a request, and other text triggers a search by shop id, text and city code. The POI list
 * is unwrapped from the response envelope before rendering. Each call to initSearch subscribes a
 * new chain, and the error handler calls it again.
 */
package com.peldadex.shell.ui.personal.address.presenter;

import android.support.v7.widget.AppCompatEditText;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.api.ShellApi;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.personal.address.iview.ISearchPoiView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchPoiPresenter extends BasePresenter<ISearchPoiView> {

    public SearchPoiPresenter(ISearchPoiView view) {
        super(view);
    }

    /**
     * Searches 500 ms after typing stops; switchMap drops the results of older queries. The text
     * already in the field is skipped, so a restart after an error waits for the next typing.
     */
    public void initSearch(final AppCompatEditText et_search) {

        // Fetched once and captured by the switchMap function, which reuses it for every query.
        final ShellApi shellApi = ShellRetrofit.getInstance().getShellApi();
        // With debounce, typing a, ab and abc less than 500 ms apart yields a single search for
        // abc.
        RxTextView.textChanges(et_search).skip(1).debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        DebugLog.d(Thread.currentThread().toString());
                        // Whitespace counts as empty: "  " trims to length 0 and is filtered out.
                        boolean r = charSequence.toString().trim().length() > 0;
                        if (!r) {
                            // Clearing happens here as a side effect because filtered values never
                            // reach the subscriber.
                            mView.renderData(null);
                        }
                        return r;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap(new Func1<CharSequence, Observable<CpxResponse<List<GDPoi>>>>() {
                    @Override
                    public Observable<CpxResponse<List<GDPoi>>> call(CharSequence charSequence) {
                        // Runs on the main thread; the request itself is subscribed on the io thread.
                        mView.loadStart();
                        // The query goes out untrimmed; trimming only decides blankness, so "
                        // cafe" is sent with its leading space.
                        return shellApi.searchKeywordPoi(mView.getShopId(), charSequence.toString(), mView.getCityCode(),
                                ApiUtils.getCommonParams()).subscribeOn(Schedulers.io());
                    }
                })
                .map(new CpxResponseFunc<List<GDPoi>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<GDPoi>>() {
                    @Override
                    public void onStart() {
                        DebugLog.d("req onstart");
                        super.onStart();
                    }

                    // An error ends the Rx chain, so it is started again for later typing.
                    @Override
                    public void onError(ApiError error) {
                        // loadFinished closes the loading state opened by loadStart in switchMap.
                        mView.showError(error);
                        mView.loadFinished();
                        initSearch(et_search);
                    }

                    @Override
                    public void onResponse(List<GDPoi> gdPois) {
                        mView.renderData(gdPois);
                        // Each result ends the loading state that switchMap began for its query.
                        mView.loadFinished();
                    }
                });

    }

}
