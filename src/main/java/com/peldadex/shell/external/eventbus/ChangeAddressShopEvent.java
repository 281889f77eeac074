/*
 * Event that carries a ship address or a shop, with placeOrderType recording which: 1 for an
 * address or the empty constructor, 2 for a shop.
 */
package com.peldadex.shell.external.eventbus;

import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.shop.Shop;

public class ChangeAddressShopEvent {
    private Shop shop;
    private ShipAddress shipAddress;
    /**
     * The constructors set it to 1 or 2, but the setter accepts any value without checks.
     */
    private int placeOrderType;

    /**
     * Neither an address nor a shop is set here, yet the type is still 1.
     */
    public ChangeAddressShopEvent() {
        placeOrderType = 1;
    }

    public ChangeAddressShopEvent(ShipAddress shipAddress) {
        this.shipAddress = shipAddress;
        placeOrderType = 1;
    }

    public ChangeAddressShopEvent(Shop shop) {
        this.shop = shop;
        placeOrderType = 2;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public ShipAddress getShipAddress() {
        return shipAddress;
    }

    public void setShipAddress(ShipAddress shipAddress) {
        this.shipAddress = shipAddress;
    }

    public int getPlaceOrderType() {
        return placeOrderType;
    }

    public void setPlaceOrderType(int placeOrderType) {
        this.placeOrderType = placeOrderType;
    }
}
