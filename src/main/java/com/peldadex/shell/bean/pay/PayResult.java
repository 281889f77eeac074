/*
 * Server-side outcome of a payment: an int status, the paid amount, the order id and an optional
 * coupon share card. payStatus is 0 until set, so only an explicit 2 reads as paid per the class
 * comment; a missing share card is null rather than an empty CouponShareInfo.
 */
package com.peldadex.shell.bean.pay;

import com.peldadex.shell.bean.order.CouponShareInfo;

import java.io.Serializable;

/**
 * 支付结果: pay_status 2 已支付.
 */
public class PayResult implements Serializable {
    private int payStatus;
    private String amount;
    private String orderId;
    private CouponShareInfo shareInfo;

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public CouponShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(CouponShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }
}
