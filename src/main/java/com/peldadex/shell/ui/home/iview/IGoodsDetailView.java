/*
 * Contract between the goods detail screen and GoodsDetailPresenter. The view supplies the shop,
 * goods and order-type parameters and receives the goods info, load errors and the chosen shipping
 * address.
 */
package com.peldadex.shell.ui.home.iview;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.goods.DetailGoods;
import com.peldadex.shell.ui.base.BaseView;

public interface IGoodsDetailView extends BaseView {
	public String getGoodsId();
	public String getShopId();
	public int getPlaceOrderType();

	public void onLoadGoodsInfo(DetailGoods goods);
	public void onLoadError(ApiError error);
	public void onSelectShipAddress(ShipAddress shipAddress);
}
