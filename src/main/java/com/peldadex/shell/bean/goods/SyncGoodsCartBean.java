/*
 * Carries the item count the server reports after a cart sync, kept as a string.
 */
package com.peldadex.shell.bean.goods;

import java.io.Serializable;

/**
 * 同步购物车后的商品数量.
 */
public class SyncGoodsCartBean implements Serializable {
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
