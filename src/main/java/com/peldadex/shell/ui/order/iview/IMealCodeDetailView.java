/*
 * The contract for a meal-code detail screen that renders a MealCodeResponse for a given order id
 * and entry source.
 */
package com.peldadex.shell.ui.order.iview;

import com.peldadex.shell.network.response.MealCodeResponse;
import com.peldadex.shell.ui.base.BaseLoadView;

public interface IMealCodeDetailView extends BaseLoadView{

	/**
	 * 渲染数据
	 * @param response
	 */
	void renderData(MealCodeResponse response);

	String getOrderId();
	
	int getFrom();
	
}
