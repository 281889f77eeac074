/*
 * The contract for a view that renders the goods list of a pre-order.
 */
package com.peldadex.shell.ui.order.iview;

import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.ui.base.BaseLoadView;

import java.util.List;

public interface IPreOrderGoodsListView extends BaseLoadView{
	void renderData(List<OrderGoods> goodsList);
}
