/*
 * Result of placing a payment order: a payment number held in a public field and a nested PayInfo
 * whose order string goes to the payment channel.
 */
package com.peldadex.shell.bean.pay;

import java.io.Serializable;

/**
 * 统一下单结果: 支付单号与发给支付渠道的参数.
 */
public class PayOrder implements Serializable {
    public String paySn;
    private PayInfo payInfo;

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public static class PayInfo implements Serializable {
        // 支付宝订单串或微信支付参数
        private String orderInfo;

        public String getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
        }
    }
}
