/*
 * Holds the fields read from a create-order response: fastjson maps the order_sn and payment_total
 * keys onto orderSn and paymentTotal, both kept as strings, through plain accessors.
 */
package com.peldadex.shell.bean.pay;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.shell.bean.BaseBean;

public class CreateOrderResult extends BaseBean {

	// 创建订单的返回
	@JSONField(name = "order_sn")
	private String orderSn;

	@JSONField(name = "payment_total")
	private String paymentTotal;

	public CreateOrderResult() {
	}

	public String getPaymentTotal() {
		return paymentTotal;
	}

	public void setPaymentTotal(String paymentTotal) {
		this.paymentTotal = paymentTotal;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

}
