/*
 * Contract between the cart presenter and its screen. The presenter reads the selected shop, order
 * type, ship address and create type from the view, and reports back the loaded list, load errors,
 * removals and whether to show the closed-shop tips.
 */
package com.peldadex.shell.ui.cart;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.goods.CartGoods;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.ui.base.BaseView;

import java.util.List;

/**
 * 购物车view
 */
public interface IGoodsCartBaseView extends BaseView {

    Shop getSelectShop();

    void onLoadCartGoodsList(List<CartGoods> goodsList);

    void onLoadError(ApiError error);

    /**
     * Called only after the server has accepted a removal, with that item's cart id.
     */
    void onDeleteGoods(String cartId);

    int getPlaceOrderType();

    ShipAddress getShipAddress();

    int getCreateType();

    void setShowOverBusinessTimeTips(boolean isShow);
}
