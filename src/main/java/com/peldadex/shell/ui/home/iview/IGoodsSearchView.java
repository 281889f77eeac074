/*
 * Goods search view. It supplies the shop, order type and search word and receives hot words, a
 * first page and further pages; GoodsSearchPresenter passes null for failures and empty words.
 */
package com.peldadex.shell.ui.home.iview;

import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.ui.base.BaseView;

import java.util.List;

public interface IGoodsSearchView extends BaseView {
	public String getShopId();
	public int getPlaceOrderType();
	public String getSearchWord();

	public void onLoadHotSearchWord(List<String> datas);
	public void onSearchResult(List<BaseGoods> goodsList);
	public void onSearchMoreResult(List<BaseGoods> goodsList);
}
