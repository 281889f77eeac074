/*
 * Coupon record built on the inherited id and name. Amounts, conditions, dates and rules stay as
 * display strings, while type, stacking and availability are int codes that default to 0 when
 * missing, a value outside every code listed beside the fields.
 */
package com.peldadex.shell.bean.order;

import com.peldadex.shell.bean.BaseIdNameBean;
import java.util.List;

/**
 * 优惠券.
 */
public class Coupon extends BaseIdNameBean {
    private String amount;
    private String couponContent;
    // 1折扣券 2代金券 3菜品券
    private int type;
    // 1可叠加 2互斥
    private int useType;
    private String condition;
    private String expiryDate;
    private String rule;
    // 不可用原因
    private List<String> reasons;
    // 1可用 2未生效
    private int status;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCouponContent() {
        return couponContent;
    }

    public void setCouponContent(String couponContent) {
        this.couponContent = couponContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that edit it change this coupon; it
     * is null when no reasons were set.
     */
    public List<String> getReasons() {
        return reasons;
    }

    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }

    /**
     * Returns 0 when no status was set, which is neither available (1) nor not yet active (2).
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
