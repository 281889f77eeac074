/*
 * Contract the detail presenter relies on: it reads the invoice id from the view, then reports
 * back either the loaded record or the error.
 */
package com.peldadex.shell.ui.personal.invoice.history;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.shell.bean.personal.InvoiceHistory;
import com.peldadex.shell.ui.base.BaseView;

/**
 * 发票历史记录界面
 */
public interface IInvoiceHistoryDetailView extends BaseView{

	String getInvoiceId();

	void onLoadInvoiceInfo(InvoiceHistory invoiceHistory);

	void onLoadError(ApiError apiError);
}
