/*
 * Event fixed at construction with a cart entry id and the count the server confirmed, kept as a
 * string; it has no setters.
 */
package com.peldadex.shell.external.eventbus;

/**
 * 同步购物车数量成功的事件通知, 带购物车条目id与服务器确认的数量
 */
public class EventOperateCartSuccess {
    private String cartId;
    private String count;

    public EventOperateCartSuccess(String cartId, String count) {
        this.cartId = cartId;
        this.count = count;
    }

    public String getCartId() {
        return cartId;
    }

    public String getCount() {
        return count;
    }
}
