/*
 * Refund state: a status code with its display name and the refund order number. The status
 * defaults to 0, which the class comment maps to no refund.
 */
package com.peldadex.shell.bean.goods;

import java.io.Serializable;

/**
 * 退款状态: 0无 1可申请 2待审核 3完成 4关闭.
 */
public class RefundStatus implements Serializable {
    private int status;
    private String name;
    // 退款单号
    private String orderSn;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
}
