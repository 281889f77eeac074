/*
 * Holds the option lists a comment form offers, one each for the shop, the delivery and the goods,
 * plus an anonymous flag. Fastjson fills the three lists from snake_case keys, while anonymous has
 * no JSONField and keeps its field name as the key.
 */
package com.peldadex.shell.bean.order;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.shell.bean.BaseBean;

import java.util.List;

/**
 * 评价选项模板.
 *
 */
public class CommentTemplate extends BaseBean {
    /**
     * Nothing initialises these lists, so each stays null when its key is absent from the JSON.
     */
    @JSONField(name = "shop_comment_option")
    private List<CommentOption> shopOptions;
    @JSONField(name = "express_delivery_option")
    private List<CommentOption> deliveryOptions;
    @JSONField(name = "goods_comment_option")
    private List<CommentOption> goodsOptions;
    private boolean anonymous;

    public List<CommentOption> getShopOptions() {
        return shopOptions;
    }

    public void setShopOptions(List<CommentOption> shopOptions) {
        this.shopOptions = shopOptions;
    }

    public List<CommentOption> getDeliveryOptions() {
        return deliveryOptions;
    }

    public void setDeliveryOptions(List<CommentOption> deliveryOptions) {
        this.deliveryOptions = deliveryOptions;
    }

    public List<CommentOption> getGoodsOptions() {
        return goodsOptions;
    }

    public void setGoodsOptions(List<CommentOption> goodsOptions) {
        this.goodsOptions = goodsOptions;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }
}
