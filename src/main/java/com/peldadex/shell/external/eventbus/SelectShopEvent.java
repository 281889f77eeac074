/*
 * Event holding the chosen dine-in Shop, set once in the constructor.
 */
package com.peldadex.shell.external.eventbus;

import com.peldadex.shell.bean.shop.Shop;

/**
 * 选择堂食门店
 */
public class SelectShopEvent {
    private Shop shop;

    public SelectShopEvent(Shop shop) {
        this.shop = shop;
    }

    public Shop getShop() {
        return shop;
    }
}
