/*
 * Serializable result pairing a shop with a delivery address and a type code. The shop and address
 * are read from the JSON keys shop_model and address_model.
 */
package com.peldadex.shell.bean.common;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.shop.Shop;

import java.io.Serializable;

/**
 * 定位得到的门店与地址.
 */
public class HomeLocationInfo implements Serializable {
    @JSONField(name = "shop_model")
    private Shop shopModel;
    @JSONField(name = "address_model")
    private ShipAddress addressModel;
    // 1外卖 2堂食扫码
    private int type;

    public Shop getShopModel() {
        return shopModel;
    }

    public void setShopModel(Shop shopModel) {
        this.shopModel = shopModel;
    }

    public ShipAddress getAddressModel() {
        return addressModel;
    }

    public void setAddressModel(ShipAddress addressModel) {
        this.addressModel = addressModel;
    }

    /**
     * Returns 0 when never set, which is neither of the two codes listed on the field.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
