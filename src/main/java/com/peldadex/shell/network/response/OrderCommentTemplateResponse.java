/*
 * Carries an order's goods together with the comment template used to rate them. fastjson maps the
 * keys goods_list and template_model onto the two fields by annotation. A key missing from the
 * data leaves its field null, so callers should expect a null list or template.
 */
package com.peldadex.shell.network.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.shell.bean.order.CommentTemplate;
import com.peldadex.shell.bean.order.OrderGoods;

import java.io.Serializable;
import java.util.List;

/**
 * 订单评价模板.
 */
public class OrderCommentTemplateResponse implements Serializable {
    @JSONField(name = "goods_list")
    private List<OrderGoods> goodsList;
    @JSONField(name = "template_model")
    private CommentTemplate template;

    public List<OrderGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<OrderGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public CommentTemplate getTemplate() {
        return template;
    }

    public void setTemplate(CommentTemplate template) {
        this.template = template;
    }
}
