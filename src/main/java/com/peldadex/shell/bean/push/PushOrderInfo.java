/*
 * Order push payload holding one order id, read from the JSON key order_id through the fastjson
 * annotation.
 */
package com.peldadex.shell.bean.push;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 订单推送数据.
 */
public class PushOrderInfo implements Serializable {
    @JSONField(name = "order_id")
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
