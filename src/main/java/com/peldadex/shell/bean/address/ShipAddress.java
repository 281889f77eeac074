/*
 * Serializable delivery address that joins a recipient, a place, a door number and a serving shop.
 * The recipient, place and shop are read from snake_case JSON keys through JSONField.
 * formatAddress builds one line of text from the place name and the door number.
 */
package com.peldadex.shell.bean.address;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.shell.bean.shop.Shop;

import java.io.Serializable;

/**
 * 收货地址.
 */
public class ShipAddress implements Serializable {
    private String id;
    // 收货人
    @JSONField(name = "employee_model")
    private Consignee employeeModel;
    // 地点
    @JSONField(name = "location_model")
    private GDPoi locationModel;
    // 门牌号
    private String detailNumber;
    // 配送门店
    @JSONField(name = "shop_model")
    private Shop shopModel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Consignee getEmployeeModel() {
        return employeeModel;
    }

    public void setEmployeeModel(Consignee employeeModel) {
        this.employeeModel = employeeModel;
    }

    public GDPoi getLocationModel() {
        return locationModel;
    }

    public void setLocationModel(GDPoi locationModel) {
        this.locationModel = locationModel;
    }

    public String getDetailNumber() {
        return detailNumber;
    }

    public void setDetailNumber(String detailNumber) {
        this.detailNumber = detailNumber;
    }

    public Shop getShopModel() {
        return shopModel;
    }

    public void setShopModel(Shop shopModel) {
        this.shopModel = shopModel;
    }

    /**
     * Appends the place name and then the door number with no separator, skipping null parts. For
     * example, "Building A" and "3-201" give "Building A3-201". With both parts missing, the
     * result is an empty string, not null.
     */
    public String formatAddress() {
        StringBuilder builder = new StringBuilder();
        if (locationModel != null && locationModel.getName() != null) {
            builder.append(locationModel.getName());
        }
        if (detailNumber != null) {
            builder.append(detailNumber);
        }
        return builder.toString();
    }
}
