/*
 * Contract between the home presenter and its screen: the presenter reads the shop id and order
 * type to build its requests, then pushes categories, goods, banners, errors, the shop or address
 * choice, the business-hours tip and meal-code visibility back to the screen.
 */
package com.peldadex.shell.ui.home;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.goods.BannerModel;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.bean.goods.GoodsCategory;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.ui.base.BaseView;

import java.util.List;

public interface IHomeView extends BaseView
{

    /** 获取商户ID    */
    String getShopId();

    /** 加载成功    */
    void onLoadSuccess(List<GoodsCategory> categoryList, List<BaseGoods> goodsList);

    /** 加载错误    */
    void onLoadError(ApiError error);

    /** 加载Banner */
    void onLoadBanner(List<BannerModel> bannerList);

    /** 显示非营业时间提醒 */
    void setShowOverBusinessTimeTips(boolean show);

    /** 选择堂食商户 */
    void onSelectShop(Shop shopModel);

    /** 选择外卖收货地址 */
    void onSelectShipAddress(ShipAddress address);

    /** 确认定位位置 */
    void onConfirmLocation(GDPoi gdPoi);

    /**
     * Appended to the category request as a decimal string.
     */
    int getPlaceOrderType();

    boolean isActive();

    void setShowMyMealCode(boolean show); //显示我的取餐码
}
