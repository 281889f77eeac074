/*
 * Extends BaseGoods with the order-time values of one line item: amount, count, refund status,
 * refund amount, its comment option and its order detail id. Amount, count and refund amount are
 * stored raw and formatted by StringUtils on each get. calculateAmount builds on those formatted
 * getters together with the price model inherited from BaseGoods.
 */
package com.peldadex.shell.bean.order;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.bean.goods.RefundStatus;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 订单商品（快照）.
 *
 */
public class OrderGoods extends BaseGoods {
    private String amount;
    private String count;
    @JSONField(name = "comment_option")
    private CommentOption commentOption;
    @JSONField(name = "refund_status_model")
    private RefundStatus refundStatus;
    // 退款金额
    @JSONField(name = "refund_total")
    private String refrundAmount;
    // 订单详情ID
    @JSONField(name = "order_detail_id")
    private String orderDetailId;

    public String getAmount() {
        return StringUtils.formatAmount(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCount() {
        return StringUtils.formatCount(count);
    }

    public void setCount(String count) {
        this.count = count;
    }

    public CommentOption getCommentOption() {
        return commentOption;
    }

    public void setCommentOption(CommentOption commentOption) {
        this.commentOption = commentOption;
    }

    public RefundStatus getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(RefundStatus refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getRefrundAmount() {
        return StringUtils.formatAmount(refrundAmount);
    }

    public void setRefrundAmount(String refrundAmount) {
        this.refrundAmount = refrundAmount;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    /* ※ 非 get, set ※ */

    @JSONField(serialize = false, deserialize = false)
    public String getFirstImage() {
        // Returns the first image URL, or an empty string when CommonUtils.isEmpty reports the
        // image list empty.
        return CommonUtils.isEmpty(getImageList()) ? "" : getImageList().get(0);
    }

    @JSONField(serialize = false, deserialize = false)
    public String getSalePrice() {
        // Returns an empty string when there is no price model.
        return getPriceModel() == null ? "" : getPriceModel().getSalePrice();
    }

    /**
     * Multiplies the formatted count by the sale price, rounds half-up to two places and then
     * formats the result. For example, count 3 and price 2.335 give 7.005, which rounds to 7.01
     * before formatting.
     */
    public String calculateAmount() {
        BigDecimal cBd = StringUtils.strToBigDecimal(getCount());
        BigDecimal pBd = StringUtils.strToBigDecimal(getSalePrice());
        String amount = cBd.multiply(pBd).setScale(2, RoundingMode.HALF_UP).toPlainString();
        return StringUtils.formatAmount(amount);
    }
}
