/*
 * Order event storing its type and, optionally, the order as fastjson text under "order" and an
 * int under "from".
 */
package com.peldadex.shell.external.eventbus;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.shell.bean.order.Order;

public class OrderEvent extends BaseBundleEvent
{

	public static final int EVENT_CANCEL_SUCCESS = 1;
	public static final int EVENT_PAY_SUCCESS = 2;
	public static final int EVENT_COMMENT_SUCCESS = 3;
	
	public OrderEvent(int event)
	{
		super(event);
	}
	
	public OrderEvent(int event, Order order)
	{
		super(event);
		
		bundle.putString("order", JSONObject.toJSONString(order));
	}
	public OrderEvent(int event, Order order,int from)
	{
		super(event);
		
		bundle.putString("order", JSONObject.toJSONString(order));
		bundle.putInt("from",from);
	}
	
	/**
	 * Bundle.getInt returns 0 when no "from" value was stored.
	 */
	public int getFrom(){
		return getBundle().getInt("from");
	}
	
	/**
	 * Parses the stored JSON into a new Order on each call, and returns null when no order string
	 * was stored.
	 */
	public Order getOrder()
	{
		String json = getBundle().getString("order");
		return TextUtils.isEmpty(json) ? null : JSONObject.parseObject(json, Order.class);
	}
	
}
