/*
 * Shop picker view. It renders shops and exposes the preselected shop id and the current GDPoi
 * location for SelectShopPresenter to read.
 */
package com.peldadex.shell.ui.home.iview;

import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.ui.base.BaseLoadView;

import java.util.List;

public interface ISelectShopView extends BaseLoadView {
	public void renderData(List<Shop> shopList);
	public String getSelectId();
	
	public GDPoi getLocation();
}
