/*
 * The contract for an order-list tab: it renders a page of orders, reports its tab type and active
 * state, and signals that loading more returned nothing.
 */
package com.peldadex.shell.ui.order.iview;

import com.peldadex.shell.bean.order.Order;

import java.util.List;

public interface IBaseOrderListView extends IBasePayView {
	void renderData(List<Order> list, boolean isClean);

	int getTabType();
	
	boolean isActive();

	void loadMoreEmpty();
}
