/*
 * Describes a merchant as parsed by fastjson: JSON keys such as business_time_range,
 * business_status and length_of_preparation map onto differently named fields, and a nested
 * location_model object becomes a GDPoi. Whether the shop is open is read through inBusiness
 * rather than the raw status int.
 */
package com.peldadex.shell.bean.shop;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.shell.bean.BaseIdNameBean;
import com.peldadex.shell.bean.address.GDPoi;

/**
 * 商家信息
 */
public class Shop extends BaseIdNameBean {

    // 距离
    private String distance;

    // 营业时间
    @JSONField(name = "business_time_range")
    private String businessTime;

    // 营业状态(是否接单) 0休息 1工作
    @JSONField(name = "business_status")
    private int businessStatus;

    // 预计备餐时间
    @JSONField(name = "length_of_preparation")
    private int preparationTime;

    /**
     * Public as well as backed by accessors, so it can be read or assigned directly.
     */
    @JSONField(name = "location_model")
    public GDPoi locationModel;

    public GDPoi getLocationModel() {
        return locationModel;
    }

    public void setLocationModel(GDPoi locationModel) {
        this.locationModel = locationModel;
    }

    public int getPreparationTime() {
        return preparationTime;
    }

    public void setPreparationTime(int preparationTime) {
        this.preparationTime = preparationTime;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Only status 1 counts as open; 0, and any other value in the data, reads as not taking
     * orders.
     */
    public boolean inBusiness() {
        return businessStatus == 1;
    }

}
