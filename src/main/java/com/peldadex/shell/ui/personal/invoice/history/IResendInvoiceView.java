/*
 * Gives the resend presenter the invoice to resend and the email address the user typed.
 */
package com.peldadex.shell.ui.personal.invoice.history;

import com.peldadex.shell.bean.personal.InvoiceHistory;
import com.peldadex.shell.ui.base.BaseView;

/**
 * 重发发票邮件界面
 */
public interface IResendInvoiceView extends BaseView{

	InvoiceHistory getInvoiceHistory();

	String getEmail();
}
