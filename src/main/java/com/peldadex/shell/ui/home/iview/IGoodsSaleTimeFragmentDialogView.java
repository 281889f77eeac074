/*
 * View for the sale-time dialog. It supplies the type, shop id and goods id for the request and
 * receives either the loaded GoodsSaleTime or an ApiError.
 */
package com.peldadex.shell.ui.home.iview;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.shell.bean.goods.GoodsSaleTime;
import com.peldadex.shell.ui.base.BaseView;

public interface IGoodsSaleTimeFragmentDialogView extends BaseView {
	public int getType();
	public String getShopId();
	public String getGoodsId();
	
	public void onLoadSuccess(GoodsSaleTime result);
	public void onLoadError(ApiError error);
}
