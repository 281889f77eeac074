/*
 * Binds an IOrderView to BasePresenter and adds no behaviour of its own.
 */
package com.peldadex.shell.ui.order.presenter;

import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.order.iview.IOrderView;

public class OrderPresenter extends BasePresenter<IOrderView> {

	public OrderPresenter(IOrderView view) {
		super(view);
	}
}
