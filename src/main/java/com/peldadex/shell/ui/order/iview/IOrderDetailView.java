/*
 * The contract for an order detail screen. It renders one order, exposes the order id and entry
 * source, and can reload itself.
 */
package com.peldadex.shell.ui.order.iview;

import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.ui.base.BaseLoadView;

public interface IOrderDetailView extends BaseLoadView {

	/**
	 * 渲染数据
	 * @param order
	 */
	void renderData(Order order);

	String getOrderId();
	
	int getFrom();
	
	void reload();

}
