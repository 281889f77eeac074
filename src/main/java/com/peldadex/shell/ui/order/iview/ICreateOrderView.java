/*
 * The screen contract for creating an order. It renders the pre-order, shows the pay channel, and
 * supplies the coupons, order type, shop, goods JSON, shipping address and entry source.
 */
package com.peldadex.shell.ui.order.iview;

import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.bean.order.PreOrder;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.ui.base.BaseLoadView;

import java.util.List;

public interface ICreateOrderView extends BaseLoadView{

	/**
	 * 渲染数据
	 * @param preOrder
	 */
	void renderData(PreOrder preOrder);
	
	void setPayChannelView(PayChannel channel);
	
	List<Coupon> getCouponList();
	
	int getOrderType();

	String getShopId();
	
	String getGoodsListJson();
	
	String getShipAddressId();
	
	/**
	 * The source is an int whose values are defined by the implementing class.
	 */
	int getFrom();
}
