/*
 * View contract for issuing an invoice: it supplies the chosen order ids and the amount as
 * strings, and renders an InvoiceHistory.
 */
package com.peldadex.shell.ui.personal.invoice.issue.iview;

import com.peldadex.shell.bean.personal.InvoiceHistory;
import com.peldadex.shell.ui.base.BaseView;

public interface IIssueInvoiceView extends BaseView {

    String getIdList();

    String getAmount();

    void renderData(InvoiceHistory invoice);

}
