/*
 * Event carrying the coupons chosen when selection finishes; it keeps the given list reference, so
 * later edits to that list show through.
 */
package com.peldadex.shell.external.eventbus;

import com.peldadex.shell.bean.order.Coupon;

import java.util.List;

/**
 * 选择优惠券完成
 */
public class EventSelectCouponComplete {
    private List<Coupon> couponList;

    public EventSelectCouponComplete(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }
}
