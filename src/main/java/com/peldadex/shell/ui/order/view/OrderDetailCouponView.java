/*
 * Builds a vertical stack of coupon rows from a list, one OrderDetailCouponItemView per coupon.
 * The stack is rebuilt from scratch on each setCouponList call.
 */
package com.peldadex.shell.ui.order.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.utils.CommonUtils;

import java.util.List;

public class OrderDetailCouponView extends LinearLayout {

    private List<Coupon> couponList;

    public OrderDetailCouponView(Context context) {
        this(context, null);
    }

    public OrderDetailCouponView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    private void clearItem() {
        removeAllViews();
    }

    public void setCouponList(List<Coupon> list) {
        // Old rows are removed first, so repeated calls replace the rows instead of appending to
        // them.
        clearItem();
        if (!CommonUtils.isEmpty(list)) {
            // This is stored only when the list has entries. After an empty list, getCouponList
            // still returns the earlier list even though no rows are shown.
            this.couponList = list;
            for (int i = 0; i < list.size(); i++) {
                Coupon model = list.get(i);
                OrderDetailCouponItemView itemView = newCouponItemView(model);
                addView(itemView);
            }
        }
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    private OrderDetailCouponItemView newCouponItemView(Coupon model) {
        // Rows are created in code with this view's context. setLineShow is never called, so each
        // row keeps the line state its layout gives it.
        OrderDetailCouponItemView itemView = new OrderDetailCouponItemView(getContext());
        itemView.setName(model.getName());
        // The amount is turned into a string and placed into the coupon_discount_count format,
        // then shown in colour R1.
        String discountCount = String.format(ResourceUtils.getString(R.string.coupon_discount_count), "" + model.getAmount());
        itemView.setDiscount(discountCount, ResourceUtils.getColor(R.color.R1));
        return itemView;
    }
}
