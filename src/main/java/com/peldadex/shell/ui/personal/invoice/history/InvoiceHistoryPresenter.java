/*
 * Provides the invoice history request and the response handling used by the inherited list
 * presenter. handleResponse passes each page and its refresh flag unchanged to the view's
 * renderData.
 */
package com.peldadex.shell.ui.personal.invoice.history;

import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.shell.bean.personal.InvoiceHistory;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.response.Page;
import com.peldadex.shell.ui.base.BaseListPresenter;

import java.util.List;

import rx.Observable;

/**
 * 历史发票列表Presenter
 */
public class InvoiceHistoryPresenter extends BaseListPresenter<IInvoiceHistoryView, InvoiceHistory> {

    public InvoiceHistoryPresenter(IInvoiceHistoryView view) {
        super(view);
    }

    @Override
    protected void handleResponse(List<InvoiceHistory> datas, boolean isRefresh) {
        mView.renderData(datas, isRefresh);
    }

    @Override
    public Observable<CpxResponse<Page<InvoiceHistory>>> getInterface() {
        // The inherited minId is sent along with the common parameters, so the page fetched
        // depends on that field's current value.
        Observable<CpxResponse<Page<InvoiceHistory>>> observable = ShellRetrofit.getInstance().getShellApi().getInvoiceHistory(minId, ApiUtils.getCommonParams());
        return observable;
    }

}
