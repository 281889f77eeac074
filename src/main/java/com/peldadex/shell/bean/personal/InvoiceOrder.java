package com.peldadex.shell.bean.personal;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.shell.bean.order.Order;

/**
 * An Order shown in invoice lists, with its total read from the same "payment_total" key that
 * CreateOrderResult uses.
 */
public class InvoiceOrder extends Order {

	@JSONField(name = "payment_total")
	private String invoiceTotal;

	/**
	 * Alias for getCreatedAt(), so date and creation time are always the same value.
	 */
	public String getDate() {
		return getCreatedAt();
	}

	public String getInvoiceTotal() {
		return invoiceTotal;
	}

	public void setInvoiceTotal(String invoiceTotal) {
		this.invoiceTotal = invoiceTotal;
	}

	// "payment_total" is also Order's key, and the parser fills only one of the two fields
	@Override
	public void setPayAmount(String amount) {
		super.setPayAmount(amount);
		this.invoiceTotal = amount;
	}

}
