/*
 * Titled section of reservable shops for a grouped list; the shop list is kept and returned by
 * reference and may be null when not set.
 */
package com.peldadex.shell.bean.shop;

import java.io.Serializable;
import java.util.List;

/**
 * 分组的预约门店.
 */
public class ReserveSectionShop implements Serializable {
    private String title;
    private List<ReserveShop> shopList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ReserveShop> getShopList() {
        return shopList;
    }

    public void setShopList(List<ReserveShop> shopList) {
        this.shopList = shopList;
    }
}
