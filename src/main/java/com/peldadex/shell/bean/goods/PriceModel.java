/*
 * Price of a goods item as two strings, the sale price and the original price, plus a promotion
 * flag. Prices stay as text, so any arithmetic or comparison on them needs parsing first;
 * promotion defaults to false.
 */
package com.peldadex.shell.bean.goods;

import java.io.Serializable;

/**
 * 商品价格.
 */
public class PriceModel implements Serializable {
    private String salePrice;
    private String originalPrice;
    // 是否促销
    private boolean promotion;

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public boolean isPromotion() {
        return promotion;
    }

    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
    }
}
