/*
 * Event with a single id fixed at construction, posted when a cart count sync fails.
 */
package com.peldadex.shell.external.eventbus;

/**
 * 同步购物车数量失败的事件通知, 带购物车条目id
 */
public class EventOperateCartFail {
    private String goodsId;

    public EventOperateCartFail(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }
}
