package com.peldadex.shell.bean.goods;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.shell.bean.address.ShipAddress;

import java.util.List;

/**
 * 商品详情.
 */
public class DetailGoods extends BaseGoods {
    @JSONField(name = "detail_image_list")
    private List<PictureModel> detailImageList;
    // 用户收货地址
    @JSONField(name = "address_list")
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
