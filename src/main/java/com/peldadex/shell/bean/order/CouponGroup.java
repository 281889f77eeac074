/*
 * Titled section of coupons with a shared status code. Because status defaults to 0, a group whose
 * status was never set reads as unusable.
 */
package com.peldadex.shell.bean.order;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券分组.
 */
public class CouponGroup implements Serializable {
    private String title;
    // 0不可用
    private int status;
    private List<Coupon> couponList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself; null if none was set.
     */
    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }
}
