/*
 * The screen contract for creating a breakfast order. It renders the pre-order, shows the pickup
 * time and pay channel, and supplies the coupons, order type, shop and goods JSON needed to build
 * the order.
 */
package com.peldadex.shell.ui.order.iview;

import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.bean.order.PreOrder;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.ui.base.BaseLoadView;

import java.util.List;

public interface ICreateBreakfastOrderView extends BaseLoadView {

	/**
	 * 渲染数据
	 * @param preOrder
	 */
	void renderData(PreOrder preOrder);
	
	/**
	 * Takes the pickup time as a plain string.
	 */
	void setPickupTimeView(String pickupTime);
	
	void setPayChannelView(PayChannel channel);
	
	List<Coupon> getCouponList();

	int getSelectOrderType();
	
	String getShopId();
	
	String getGoodsListJson();

}
