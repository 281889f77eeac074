package com.peldadex.shell.ui.personal.invoice.history;

import com.peldadex.shell.bean.personal.InvoiceHistory;
import com.peldadex.shell.ui.base.BaseListView;

/**
 * 发票历史记录界面
 */
public interface IInvoiceHistoryView extends BaseListView<InvoiceHistory>{

}
