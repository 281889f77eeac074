/*
 * Goods detail that extends BaseGoods with detail pictures and the user's delivery addresses. Both
 * lists are null until set, and BaseGoods.copy keeps this subclass type.
 */
package com.peldadex.shell.bean.goods;

import com.peldadex.shell.bean.address.ShipAddress;

import java.util.List;

/**
 * 商品详情.
 */
public class DetailGoods extends BaseGoods {
    private List<PictureModel> detailImageList;
    // 用户收货地址
    private List<ShipAddress> addressList;

    public List<PictureModel> getDetailImageList() {
        return detailImageList;
    }

    public void setDetailImageList(List<PictureModel> detailImageList) {
        this.detailImageList = detailImageList;
    }

    public List<ShipAddress> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<ShipAddress> addressList) {
        this.addressList = addressList;
    }
}
