/*
 * Pairs an order with the payment channel chosen for it; both fields are public and also have
 * accessors, and the no-argument constructor leaves both null until they are set.
 */
package com.peldadex.shell.bean.pay;

import com.peldadex.shell.bean.order.Order;

public class OrderPayRequest {

	public Order order;

	public PayChannel payChannel;

	public OrderPayRequest(Order order, PayChannel payChannel) {
		super();
		this.order = order;
		this.payChannel = payChannel;
	}

	public OrderPayRequest() {
		super();
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public PayChannel getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(PayChannel payChannel) {
		this.payChannel = payChannel;
	}

}
