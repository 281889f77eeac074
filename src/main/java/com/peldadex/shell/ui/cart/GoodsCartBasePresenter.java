/*
 * Drives the shopping cart screen for IGoodsCartBaseView. It loads the cart for the view's
 * selected shop and order type, confirms and performs item removal, sends checkout to one of two
 * order screens, and checks whether the shop is open. Each request runs on the io scheduler and
 * its result is handled on the main thread. Successful loads and removals update the shared
 * GoodsCart singleton and post EventRefrushGoodsCartCount on the default EventBus, and a failed
 * removal posts that event too.
 */
package com.peldadex.shell.ui.cart;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.bean.goods.CartGoods;
import com.peldadex.shell.bean.goods.GoodsTag;
import com.peldadex.shell.bean.goods.SyncGoodsCartBean;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.external.eventbus.EventRefrushGoodsCartCount;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.home.GlobalShopManager;
import com.peldadex.shell.ui.order.activity.CreateBreakfastOrderActivity;
import com.peldadex.shell.ui.order.activity.CreateOrderActivity;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.widget.dialog.MaterialDialogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 购物车presenter
 */
public class GoodsCartBasePresenter extends BasePresenter<IGoodsCartBaseView> {

    public GoodsCartBasePresenter(IGoodsCartBaseView view) {
        super(view);
    }

    /**
     * 请求购车列表
     */
    public void loadCartInfo() {
        Shop selectShop = mView.getSelectShop();
        // A null selected shop sends an empty shop id instead of failing. The order type int is
        // sent as text, so 1 becomes "1".
        String shopId = selectShop == null ? "" : selectShop.getId();
        ShellRetrofit.getInstance().getShellApi()
                .getGoodsCartList(shopId, mView.getPlaceOrderType() + "", ApiUtils.getCommonParams())
                .map(new CpxBaseResponseDataFunc<List<CartGoods>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<List<CartGoods>>>() {
                    @Override
                    public void onError(ApiError error) {
                        mView.onLoadError(error);
                    }

                    @Override
                    public void onResponse(CpxResponse<List<CartGoods>> response) {
                        List<CartGoods> list = response.getData();
                        // The shared GoodsCart is synced with the server list first, ahead of the
                        // count event and the view callback.
                        GoodsCart.getInstance().syncCart(list);
                        EventBus.getDefault().post(new EventRefrushGoodsCartCount());
                        mView.onLoadCartGoodsList(list);
                    }
                });

    }

    /**
     * 请求购车列表
     */
    public void loadCartInfoNoLoading() {
        // Sends the same request and handles success the same way as loadCartInfo. Only the
        // subscriber type differs: DefaultSubscriber instead of LoadingSubscriber.
        Shop selectShop = mView.getSelectShop();
        String shopId = selectShop == null ? "" : selectShop.getId();
        ShellRetrofit.getInstance().getShellApi()
                .getGoodsCartList(shopId, mView.getPlaceOrderType() + "", ApiUtils.getCommonParams())
                .map(new CpxBaseResponseDataFunc<List<CartGoods>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<List<CartGoods>>>() {
                    @Override
                    public void onError(ApiError error) {
                        mView.onLoadError(error);
                    }

                    @Override
                    public void onResponse(CpxResponse<List<CartGoods>> response) {
                        List<CartGoods> list = response.getData();
                        GoodsCart.getInstance().syncCart(list);
                        EventBus.getDefault().post(new EventRefrushGoodsCartCount());
                        mView.onLoadCartGoodsList(list);
                    }
                });

    }


    /**
     * 点击移除商品
     *
     * @param goods
     */
    public void clickDeleteGoods(final BaseGoods goods) {
        // Removal happens only from the positive button. The negative button just dismisses, so
        // nothing is sent to the server or removed locally.
        MaterialDialogUtils.getSimpleDialogBuilder(mView.getCpxActivity())
                .title("移除商品")
                .content("确定从购物车移除商品'" + goods.getName() + "'?")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // The dialog is closed before the removal request starts.
                        deleteGoods(goods);
                    }
                })
                .show();
    }

    /**
     * 移除商品
     */
    private void deleteGoods(final BaseGoods goods) {
        // The item's tags go to the server as a JSON array string. An untagged item sends "[]",
        // and a tagged one sends its tag list serialized by fastjson.
        String extAttr = "[]";
        List<GoodsTag> tagList = goods.getTagList();
        if (!CommonUtils.isEmpty(tagList)) {
            extAttr = JSONObject.toJSONString(tagList);
        }
        // Like loadCartInfo, an empty shop id is sent when no shop is selected.
        Shop selectShop = mView.getSelectShop();
        String shopId = selectShop == null ? "" : selectShop.getId();
        // Removal is done by syncing the item's count to "0". Unlike the cart load, the order type
        // here comes from GlobalShopManager, not the view.
        ShellRetrofit.getInstance().getShellApi()
                .syncCartGoodsCount(shopId, goods.getId(), goods.getCategoryId(),
                        GlobalShopManager.getInstance().getPlaceOrderType() + "", "0",
                        extAttr, ApiUtils.getCommonParams())
                .map(new CpxBaseResponseDataFunc<SyncGoodsCartBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<SyncGoodsCartBean>>() {
                    @Override
                    public void onError(ApiError error) {
                        // On failure the local cart and the view are left as they were, but the
                        // count event is still posted.
                        Toasts.showShort(error.getMsg());
                        EventBus.getDefault().post(new EventRefrushGoodsCartCount());
                    }

                    @Override
                    public void onResponse(CpxResponse<SyncGoodsCartBean> response) {
                        // Only after the server accepts the removal does the view drop the row by
                        // cart id and the local GoodsCart forget the item.
                        mView.onDeleteGoods(goods.getCartId());
                        GoodsCart.getInstance().removeGoods(goods);
                        EventBus.getDefault().post(new EventRefrushGoodsCartCount());
                    }
                });
    }

    /**
     * 点击去结算
     *
     * @param checkedList
     */
    public void clickGoSettleAccounts(List<CartGoods> checkedList) {
        // Nothing is launched without at least one checked item.
        if (CommonUtils.isEmpty(checkedList)) {
            Toasts.showShort("还未选择结算商品");
        } else {
            //下单类型为1时需要收货地址，跳转普通订单界面
            if (mView.getPlaceOrderType() == BusinessConstants.PlaceOrderType.TAKE_OUT) {
                ShipAddress shipAddress = mView.getShipAddress();
                // Take-out orders need a ship address before CreateOrderActivity opens with it,
                // the order type, the checked items and the view's create type.
                if (shipAddress == null) {
                    Toasts.showShort("还未选择地址");
                } else {
                    // With no shop selected, an empty shop id is passed, as when loading the cart.
                    Shop selectShop = mView.getSelectShop();
                    CreateOrderActivity.launchActivityFromCart(mView.getCpxActivity(), mView.getPlaceOrderType(),
                            selectShop == null ? "" : selectShop.getId(), shipAddress == null ? "" : shipAddress.getId(), checkedList, mView.getCreateType());

                }
            } else {
                //其他类型跳转早餐订单界面
                Shop selectShop = mView.getSelectShop();
                // Other order types need a selected shop instead of an address.
                // CreateBreakfastOrderActivity gets only the shop id and the checked list, with no
                // order type or address.
                if (selectShop == null) {
                    Toasts.showShort("还未选择地址");
                } else {
                    String shopId = selectShop.getId();
                    CreateBreakfastOrderActivity.launchActivityFromCart(mView.getCpxActivity(), shopId, checkedList);
                }
            }
        }
    }

    /**
     * Asks the server for the selected shop's details and shows the over-business-time tips when
     * it reports the shop as not in business. Nothing is requested when no shop is selected or its
     * id is empty.
     */
    public void loadShopBusinessTime() {
        Shop selectShop = mView.getSelectShop();
        if (selectShop != null) {
            String shopId = selectShop.getId();
            if (!TextUtils.isEmpty(shopId)) {
                ShellRetrofit.getInstance().getShellApi()
                        .getShopInfoById(shopId, ApiUtils.getCommonParams())
                        .map(new CpxBaseResponseDataFunc<Shop>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultSubscriber<CpxResponse<Shop>>() {
                            // A failed request leaves the tips as they were.
                            @Override
                            public void onError(ApiError error) {

                            }

                            @Override
                            public void onResponse(CpxResponse<Shop> response) {
                                Shop shop = response.getData();
                                // A null shop in the response also leaves the tips unchanged.
                                if (shop != null) {
                                    mView.setShowOverBusinessTimeTips(!shop.inBusiness());
                                }
                            }
                        });
            }
        }

    }
}
