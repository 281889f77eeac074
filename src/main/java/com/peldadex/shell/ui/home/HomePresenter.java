/*
 * Drives the home screen. With no shop id in the view, it gets a location (the location manager's
 * last fix, or a fresh one with this presenter as listener) and asks the server which shop covers
 * it. It stores that shop, address and order type in GlobalShopManager, then loads business hours
 * and meal codes. With a shop id, it loads the category tree, pulls the goods out of it and hands
 * both to the view with the banners. Network calls run on the io scheduler and report back on the
 * main thread; lastResponseSign and mealCodeList carry state between calls.
 */
package com.peldadex.shell.ui.home;

import android.app.Dialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.MD5Utils;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.common.HomeLocationInfo;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.bean.goods.GoodsCategory;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.external.amap.LocationManager;
import com.peldadex.shell.external.amap.OnLocationGetListener;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.response.HomeDataResponse;
import com.peldadex.shell.network.response.MealCodeResponse;
import com.peldadex.shell.storage.sp.AccountSp;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.cart.GoodsCart;
import com.peldadex.shell.ui.home.activity.SelectLocationActivity;
import com.peldadex.shell.ui.home.view.SettingAddressTipsDialog;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenter extends BasePresenter<IHomeView> implements OnLocationGetListener
{

    /**
     * Singleton taken in the constructor; it supplies the cached last fix and reports fresh fixes
     * back through onLocationSuccess or onLocationFailed.
     */
    private LocationManager  locationManager;
    //记录最新的响应数据标识
    private String           lastResponseSign  = "";
    /**
     * Starts empty and is overwritten by every successful meal-code response with that response's
     * data exactly as received.
     */
    private List<MealCodeResponse> mealCodeList = new ArrayList<>();
    /**
     * Kept so a later showNotInArea, or the host through hideSettingAddressTipsDialog, can dismiss
     * the dialog currently shown.
     */
    private SettingAddressTipsDialog settingAddressTipsDialog;

    public HomePresenter(IHomeView view)
    {
        super(view);
        locationManager = LocationManager.getInstance();
    }

    public void loadDataFromServer()
    {
        // An empty or null shop id sends control through location and shop lookup; otherwise
        // categories load straight away for the known shop.
        if(TextUtils.isEmpty(mView.getShopId()))
        {
            // The location listener callbacks below call hideLoading once a fix succeeds or fails.
            showLoading();
            startLocation();
        }
        else
        {
            loadCategoryFromServer();
        }
    }

    public void startLocation()
    {
        GDPoi gdPoi = locationManager.getLastLocation();
        // A cached fix skips locating entirely and goes straight to the shop lookup; only a null
        // one starts a fresh fix.
        if(gdPoi == null)
            locationManager.startLocation(this);
        else
            loadShopInfoByCoordinate(gdPoi);
    }

    public void loadCategoryFromServer()
    {
        // The order type is sent as its decimal string, for example 2 becomes "2"; the mapping
        // function turns the raw response into the CpxResponse the subscriber receives.
        ShellRetrofit.getInstance().getShellApi()
                .getGoodsCategoryList(mView.getShopId(), mView.getPlaceOrderType() + "", ApiUtils.getCommonParams())
                .map(new CpxBaseResponseDataFunc<HomeDataResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<HomeDataResponse>>()
        {

            @Override
            public void onError(ApiError error)
            {
                mView.onLoadError(error);
                // Clearing the sign after an error means the next successful load always redraws,
                // even if its data matches what was shown before the error.
                lastResponseSign = "";
            }

            @Override
            public void onResponse(CpxResponse<HomeDataResponse> response)
            {
                HomeDataResponse dataResponse = response.getData();
                if(dataResponse == null)
                    return;
                // The sign is computed before clearCategoryGoodsList runs, so it covers the goods
                // still nested in the categories.
                String responseSign = getResponseSign(dataResponse);
                // The view is redrawn only when the MD5 of the response differs from the last one,
                // so an identical reload leaves the list and banner untouched. An empty previous
                // sign always forces a redraw; a null response leaves the view untouched.
                if(TextUtils.isEmpty(lastResponseSign) || !lastResponseSign.equalsIgnoreCase(responseSign))
                {
                    lastResponseSign = responseSign;
                    List<GoodsCategory> categoryList = dataResponse.getCategoryList();
                    // Goods must be collected before the next line nulls the leaf categories'
                    // goods lists; in the other order the flat list would come back empty.
                    List<BaseGoods> goodsList = getGoodsList(categoryList);
                    clearCategoryGoodsList(categoryList);
                    //显示分类和商品列表
                    mView.onLoadSuccess(categoryList, goodsList);
                    //设置轮播Banner
                    mView.onLoadBanner(dataResponse.getBannerList());
                }
            }
        });
    }

    /** 获取生成相应数据标识*/
    private String getResponseSign(HomeDataResponse dataResponse)
    {
        // The whole response is serialized with fastjson and hashed, so two responses whose JSON
        // strings are identical get the same sign.
        String responseSign = "";
        String responseStr = JSONObject.toJSONString(dataResponse);
        responseSign = MD5Utils.md5(responseStr);
        return responseSign;
    }

    /**
     * 通过递归，去除分类中的商品信息
     */
    private void clearCategoryGoodsList(List<GoodsCategory> goodsCategoryList)
    {
        // Null or empty input ends the recursion with nothing changed.
        if(CommonUtils.isEmpty(goodsCategoryList))
            return;
        for(GoodsCategory category : goodsCategoryList)
        {
            // Only leaf categories lose their goods; a category with children keeps its own list
            // and is only descended into.
            if(category.hasChildCategory())
                clearCategoryGoodsList(category.getChildList());
            else
                category.setGoodsList(null);
        }
    }

    /**
     * Depth-first flattening: leaf A holding [g1, g2] followed by leaf B holding [g3] gives [g1,
     * g2, g3]. Goods attached to a category that has children are skipped.
     */
    private List<BaseGoods> getGoodsList(List<GoodsCategory> goodsCategoryList)
    {
        // A fresh list receives copies of the references, so setting a category's goods list to
        // null afterwards leaves this list intact.
        List<BaseGoods> baseGoodsList = new ArrayList<>();
        if(CommonUtils.isEmpty(goodsCategoryList))
            return baseGoodsList;
        for(GoodsCategory category : goodsCategoryList)
        {
            //递归获取二级分类中的商品
            List<BaseGoods> subBaseGoodsList;
            if(category.hasChildCategory())
            {
                subBaseGoodsList = getGoodsList(category.getChildList());
            }
            //获取一级分类中的商品
            else
            {
                subBaseGoodsList = category.getGoodsList();
                // Only the first goods of each leaf gets the category name, for example g1
                // labelled A and g3 labelled B above.
                if(!CommonUtils.isEmpty(subBaseGoodsList))
                    subBaseGoodsList.get(0).setCategoryName(category.getName());
            }

            if(!CommonUtils.isEmpty(subBaseGoodsList))
                baseGoodsList.addAll(subBaseGoodsList);
        }
        return baseGoodsList;
    }

    /** 根据定位经纬度获取商户信息 */
    public void loadShopInfoByCoordinate(GDPoi gdPoi)
    {
        String shipLat = "";
        String shipLon = "";
        // After a failed fix gdPoi is null, and both coordinates go to the server as empty
        // strings.
        if(gdPoi != null)
        {
            shipLat = gdPoi.getLocation().getLatitude() + "";
            shipLon = gdPoi.getLocation().getLongitude() + "";
        }
        // The API takes longitude first, then latitude.
        ShellRetrofit.getInstance().getShellApi()
                .getShopInfoByCoordinate(shipLon, shipLat, ApiUtils.getCommonParams())
                .map(new CpxBaseResponseDataFunc<HomeLocationInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<HomeLocationInfo>>()
        {
            @Override
            public void onError(ApiError error)
            {
                // The error is both toasted and passed to the view.
                Toasts.showShort(error.getMsg());
                mView.onLoadError(error);
            }

            @Override
            public void onResponse(CpxResponse<HomeLocationInfo> response)
            {
                HomeLocationInfo data = response.getData();
                Shop shopModel = data.getShopModel();
                ShipAddress addressModel = data.getAddressModel();
                int placeOrderType = data.getType(); //1:外卖   2:堂食扫码
                //1、 shopModel不为空，定位到商户，否则不在配送范围
                if(shopModel != null && !TextUtils.isEmpty(shopModel.getName()))
                {
                    // The shop, address and order type are stored before the cart sync and the
                    // follow-up loads below run.
                    GlobalShopManager.getInstance().setShop(shopModel);
                    GlobalShopManager.getInstance().setShipAddress(addressModel);
                    GlobalShopManager.getInstance().setPlaceOrderType(placeOrderType);
                    //同步购物车
                    GoodsCart.getInstance().syncCartFromServer();
                    //2、更新收货地址或商户
                    if(placeOrderType == 1)
                    {
                        //有选过收货地址，更新收货地址栏的地址信息
                        if(addressModel != null && addressModel.getEmployeeModel() != null)
                            mView.onSelectShipAddress(addressModel);
                        //未选过收货地址，根据经纬度定位到商户
                        else
                            mView.onConfirmLocation(gdPoi);
                    }
                    else
                    {
                        // Any type other than 1 selects the shop itself.
                        mView.onSelectShop(shopModel);
                    }
                    //3、加载商户营业时间
                    loadShopBusinessTime();
                    //4、获取商户取餐码
                    loadShopMealCode();
                }
                // 定位不在商户配送范围内
                else
                {
                    // A null shop, or one with an empty name, counts as outside the delivery area.
                    showNotInArea();
                }
            }
        });
    }

    @Override
    public void onLocationSuccess(GDPoi locationInfo)
    {
        // The coordinates are cached before the shop lookup so other screens can read the latest
        // fix.
        LocationCache.getInstance().setLatLng(locationInfo.getLocation());
        loadShopInfoByCoordinate(locationInfo);
        hideLoading();
    }

    @Override
    public void onLocationFailed(String error)
    { hideLoading();
        // A failed fix still asks the server, sending empty coordinates.
        loadShopInfoByCoordinate(null);
    }

    /**
     * The dialog cannot be cancelled, so the user must go to the location picker. A later call
     * dismisses the earlier dialog before replacing the stored reference.
     */
    private void showNotInArea()
    {
        hideSettingAddressTipsDialog();
        // The dialog is built on the view's activity, and the new reference replaces the old one.
        settingAddressTipsDialog = new SettingAddressTipsDialog(mView.getCpxActivity());
        settingAddressTipsDialog.setCancelable(false);
        settingAddressTipsDialog.setClickListener(new SettingAddressTipsDialog.ClickListener()
        {
            @Override
            public void onClickSetting(Dialog dialog)
            {
                AppUtils.startActivity(mView.getCpxActivity(), SelectLocationActivity.class);
            }
        }).show();
    }

    public void hideSettingAddressTipsDialog()
    {
        // Only a dialog that is currently showing is dismissed; the reference itself is kept.
        if(settingAddressTipsDialog != null && settingAddressTipsDialog.isShowing())
        {
            settingAddressTipsDialog.dismiss();
        }
    }

    /** 加载商户营业时间 */
    public void loadShopBusinessTime()
    {
        String shopId = mView.getShopId();
        // Without a shop id no request is made and the tip keeps its current state.
        if(!TextUtils.isEmpty(shopId))
        {
            ShellRetrofit.getInstance().getShellApi()
                    .getShopInfoById(mView.getShopId(), ApiUtils.getCommonParams())
                    .map(new CpxBaseResponseDataFunc<Shop>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<CpxResponse<Shop>>()
            {

                // Errors are ignored, so the business-hours tip stays as it was.
                @Override
                public void onError(ApiError error)
                {

                }

                @Override
                public void onResponse(CpxResponse<Shop> response)
                {
                    Shop data = response.getData();
                    if(data != null)
                    {
                        // The tip is shown exactly when the shop reports it is not in business.
                        mView.setShowOverBusinessTimeTips(!data.inBusiness());
                    }
                }
            });
        }
    }

    public void loadShopMealCode()
    {
        String shopId = mView.getShopId();
        // Meal codes are fetched only when a shop id exists and the account is logged in.
        if(!TextUtils.isEmpty(shopId) && AccountSp.isLogin())
        {
            ShellRetrofit.getInstance().getShellApi()
                    .getShopMealCodeList(mView.getShopId(), ApiUtils.getCommonParams())
                    .map(new CpxBaseResponseDataFunc<List<MealCodeResponse>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<CpxResponse<List<MealCodeResponse>>>()
            {
                @Override
                public void onError(ApiError error)
                {

                }

                @Override
                public void onResponse(CpxResponse<List<MealCodeResponse>> response)
                {
                    List<MealCodeResponse> mealCodeList = response.getData();
                    // The meal-code entry is shown only when the list has at least one element; a
                    // null list counts as empty.
                    if(CommonUtils.isEmpty(mealCodeList))
                    {
                        mView.setShowMyMealCode(false);
                    }
                    else
                    {
                        mView.setShowMyMealCode(true);
                    }
                    // The local variable shadows the field, so the outer instance has to be named
                    // to store the result.
                    HomePresenter.this.mealCodeList = mealCodeList;
                }
            });
        }
    }

    public List<MealCodeResponse> getMealCodeList()
    {
        // Returns the stored list itself, not a copy.
        return mealCodeList;
    }
}
