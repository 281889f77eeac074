/*
 * The contract for a refund screen. It provides the order, type, goods item, remark text and
 * picture view used to build a refund request.
 */
package com.peldadex.shell.ui.order.iview;

import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.ui.base.BaseView;
import com.peldadex.shell.ui.personal.help.FeedbackPictureView;

public interface IOrderRefundView extends BaseView {

	Order getOrder();

	int getType();
	
	OrderGoods getGoods();

	String getRemark();
	
	FeedbackPictureView getPictureView();
}
