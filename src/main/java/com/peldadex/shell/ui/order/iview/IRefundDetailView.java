/*
 * The contract for a refund detail screen. It supplies an order id and receives either the refund
 * order or an ApiError.
 */
package com.peldadex.shell.ui.order.iview;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.shell.bean.order.RefundOrder;
import com.peldadex.shell.ui.base.BaseView;

public interface IRefundDetailView extends BaseView {

	void onLoadSuccess(RefundOrder order);
	
	void onLoadError(ApiError error);
	
	String getOrderId();
}
