/*
 * The contract for an order screen that reports whether it is active.
 */
package com.peldadex.shell.ui.order.iview;

import com.peldadex.shell.ui.base.BaseView;

public interface IOrderView extends BaseView{

	boolean isActive();
}
