/*
 * Describes one refund as fastjson reads it: the application, pending and success times, the
 * refunded goods, status, order number, amount and refund path. On read, its amount goes through
 * StringUtils.subZeroAndDot instead of the formatAmount used by the other order beans here, so the
 * displayed text can differ.
 */
package com.peldadex.shell.bean.order;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.shell.bean.BaseBean;
import com.peldadex.shell.bean.goods.RefundStatus;
import com.peldadex.shell.utils.StringUtils;

import java.util.List;

/**
 * 退款订单.
 *
 */
public class RefundOrder extends BaseBean {
    /**
     * The times stay as the strings received, and nothing in this class parses them.
     */
    @JSONField(name = "apply_time")
    private String applyTime;
    @JSONField(name = "goods_list")
    private List<OrderGoods> goodsList;
    /**
     * Uses the same RefundStatus type as OrderGoods, but reads it from the refund_status key
     * rather than refund_status_model.
     */
    @JSONField(name = "refund_status")
    private RefundStatus refundStatus;
    @JSONField(name = "order_sn")
    private String orderSn;
    @JSONField(name = "refund_amount")
    private String refundAmount;
    @JSONField(name = "refund_path")
    private String refundPath;
    // 待处理退款时间
    @JSONField(name = "shop_device_refund_at")
    private String pendingTime;
    // 退款成功时间
    @JSONField(name = "refund_act_at")
    private String successTime;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public RefundStatus getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(RefundStatus refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getRefundPath() {
        return refundPath;
    }

    public void setRefundPath(String refundPath) {
        this.refundPath = refundPath;
    }

    public String getRefundAmount() {
        return StringUtils.subZeroAndDot(refundAmount);
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    /**
     * Returns the first goods, so goodsList must be non-null and non-empty; otherwise a
     * NullPointerException or an IndexOutOfBoundsException is thrown.
     */
    public OrderGoods getGoods() {
        return goodsList.get(0);
    }

    public List<OrderGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<OrderGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getPendingTime() {
        return pendingTime;
    }

    public void setPendingTime(String pendingTime) {
        this.pendingTime = pendingTime;
    }

    public String getSuccessTime() {
        return successTime;
    }

    public void setSuccessTime(String successTime) {
        this.successTime = successTime;
    }
}
