package com.peldadex.shell.bean.pay;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.shell.bean.order.CouponShareInfo;

import java.io.Serializable;

/**
 * 支付结果: pay_status 2 已支付.
 */
public class PayResult implements Serializable {
    @JSONField(name = "pay_status")
    private int payStatus;
    private String amount;
    @JSONField(name = "order_id")
    private String orderId;
    @JSONField(name = "share_info")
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
