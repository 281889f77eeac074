/*
 * Event with no payload; its type alone requests a refresh of the cart count.
 */
package com.peldadex.shell.external.eventbus;

/**
 * Description：刷新实时购物车数量的事件通知
 */

public class EventRefrushGoodsCartCount {
    public EventRefrushGoodsCartCount() {
    }
}
