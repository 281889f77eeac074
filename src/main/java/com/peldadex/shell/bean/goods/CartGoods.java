/*
 * Cart entry that adds a count, held as a string, to BaseGoods. BaseGoods.copy keeps this type and
 * its count.
 */
package com.peldadex.shell.bean.goods;

/**
 * 购物车商品.
 */
public class CartGoods extends BaseGoods {
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
