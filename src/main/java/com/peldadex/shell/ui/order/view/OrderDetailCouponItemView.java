/*
 * One coupon row in an order detail: a name, a coloured discount text, and a separator line that
 * the caller can show or hide.
 */
package com.peldadex.shell.ui.order.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.shell.R;

public class OrderDetailCouponItemView extends LinearLayout {

    private View view_line;
    private TextView tv_name;
    private TextView tv_discount;


    public OrderDetailCouponItemView(Context context) {
        this(context, null);
    }

    public OrderDetailCouponItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailCouponItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_order_detail_coupon_item, this);
        view_line = findViewById(R.id.view_line);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
    }

    public void setName(String name) {
        // Concatenating with an empty string turns a null name into the text "null" rather than
        // throwing.
        tv_name.setText(name + "");
    }

    /**
     * color is a resolved colour value, not a resource id, since it goes straight to setTextColor.
     */
    public void setDiscount(String discount, int color) {
        tv_discount.setText(discount + "");
        tv_discount.setTextColor(color);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden line takes no space in the row.
     */
    public void setLineShow(boolean isShow) {
        if (isShow) {
            view_line.setVisibility(View.VISIBLE);
        } else {
            view_line.setVisibility(View.GONE);
        }
    }
}
