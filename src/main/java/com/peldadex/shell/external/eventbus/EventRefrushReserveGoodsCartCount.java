/*
 * Event with no payload; its type alone requests a refresh of the reserve cart count.
 */
package com.peldadex.shell.external.eventbus;

/**
 * 刷新预订购物车数量的事件通知
 */

public class EventRefrushReserveGoodsCartCount {
    public EventRefrushReserveGoodsCartCount() {

    }
}
