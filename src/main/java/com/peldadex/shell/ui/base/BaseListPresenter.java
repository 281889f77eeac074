/*
 * Loads a list in pages, using minId as a cursor and hasNext as the end marker. getDatas first
 * calls before, which resets the cursor on refresh or stops load-more when no next page exists. It
 * then subscribes getInterface on the io thread and delivers to the main thread. Each response
 * goes to handleResponse, and the cursor and hasNext are updated from that page.
 */
package com.peldadex.shell.ui.base;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.shell.network.response.Page;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseListPresenter<T extends BaseListView, E> extends BasePresenter<T> {

    /**
     * "0" means the next request is a refresh of the first page; any other value is the cursor
     * from the last page.
     */
    protected String minId = "0";
    /**
     * False until the first page arrives, so a load-more before any response calls loadMoreEmpty
     * and sends no request.
     */
    protected boolean hasNext;
    protected Page<E> datas;

    public BaseListPresenter(T view) {
        super(view);
    }

    /**
     * Returns false only for a load-more when hasNext is false; a refresh always proceeds after
     * resetting minId.
     */
    public boolean before(boolean isRefresh) {
        boolean success = true;
        if (isRefresh) {
            minId = "0";
        } else {
            if (!hasNext) {
                mView.loadMoreEmpty();
                success = false;
            }
        }
        return success;
    }

    public void getDatas(boolean isRefresh) {
        getDatas(isRefresh, false);
    }

    /**
     * When loading is true, a LoadingSubscriber shows the loading dialog for the request;
     * otherwise DefaultSubscriber runs without it.
     */
    public void getDatas(boolean isRefresh, boolean loading) {
        boolean success = before(isRefresh);
        if (success) {
            Subscriber<Page<E>> subscriber = null;
            if (loading) {
                subscriber = new LoadingSubscriber<Page<E>>() {

                    @Override
                    public void onError(ApiError error) {
                        mView.loadFinished();
                        mView.showError(error);
                    }

                    @Override
                    public void onResponse(Page<E> orderPage) {
                        // The refresh flag is taken from minId before it is overwritten: after a
                        // refresh minId is "0", so isRefresh is true, and then minId becomes the
                        // page's cursor.
                        boolean isRefresh = "0".equals(minId);
                        handleResponse(orderPage.getList(), isRefresh);
                        minId = orderPage.getMinId();
                        hasNext = orderPage.isNext();
                    }
                };
            } else {
                subscriber = new DefaultSubscriber<Page<E>>() {

                    @Override
                    public void onError(ApiError error) {
                        mView.loadFinished();
                        mView.showError(error);
                    }

                    @Override
                    public void onResponse(Page<E> orderPage) {
                        boolean isRefresh = "0".equals(minId);
                        handleResponse(orderPage.getList(), isRefresh);
                        minId = orderPage.getMinId();
                        hasNext = orderPage.isNext();
                    }
                };
            }

            // Cancels any earlier request and replaces mSubscription, so only the latest request
            // is cancelled on release.
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = getInterface().map(new CpxResponseFunc<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }

    /**
     * Subclasses build the request here, typically reading minId to decide which page to fetch.
     */
    public abstract Observable<CpxResponse<Page<E>>> getInterface();

    protected abstract void handleResponse(List<E> list, boolean isRefresh);
}
