/*
 * The contract for paying a scanned order. It renders the pre-order, shows the pay channel, and
 * supplies the coupons and the order number.
 */
package com.peldadex.shell.ui.order.iview;

import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.bean.order.PreOrder;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.ui.base.BaseLoadView;

import java.util.List;

public interface IScanPayOrderView extends BaseLoadView {

	/**
	 * 渲染数据
	 * @param preOrder
	 */
	void renderData(PreOrder preOrder);
	
	void setPayChannelView(PayChannel channel);
	
	List<Coupon> getCouponList();

	String getOrderSn();
	
}
