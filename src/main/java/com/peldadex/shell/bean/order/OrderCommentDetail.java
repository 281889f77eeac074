/*
 * Carries one order's comment as fastjson reads it: the free text, the anonymous flag, the option
 * picked for the shop and for delivery, and the goods list. Each per-item choice sits in that
 * goods' own OrderGoods.commentOption. The template field brings the CommentTemplate lists those
 * choices come from, so a form can show both the options offered and the ones chosen. Nothing is
 * derived, and every accessor returns or stores its field as it is.
 */
package com.peldadex.shell.bean.order;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.shell.bean.BaseBean;

import java.util.List;

/**
 * 点评详细信息.
 *
 */
public class OrderCommentDetail extends BaseBean {
    // 是否匿名
    private boolean anonymous;
    // 点评评论
    @JSONField(name = "comment_text")
    private String commentText;
    // 门店点评
    @JSONField(name = "shop_comment")
    private CommentOption shopOption;
    // 配送点评
    @JSONField(name = "express_delivery_comment")
    private CommentOption deliveryOption;
    // 商品点评
    @JSONField(name = "goods_list")
    private List<OrderGoods> goodsList;
    // 选项模板
    @JSONField(name = "template_model")
    private CommentTemplate template;

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public CommentOption getShopOption() {
        return shopOption;
    }

    public void setShopOption(CommentOption shopOption) {
        this.shopOption = shopOption;
    }

    public CommentOption getDeliveryOption() {
        return deliveryOption;
    }

    public void setDeliveryOption(CommentOption deliveryOption) {
        this.deliveryOption = deliveryOption;
    }

    public List<OrderGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<OrderGoods> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * The template has its own anonymous flag, which is separate from the one on this class.
     */
    public CommentTemplate getTemplate() {
        return template;
    }

    public void setTemplate(CommentTemplate template) {
        this.template = template;
    }
}
