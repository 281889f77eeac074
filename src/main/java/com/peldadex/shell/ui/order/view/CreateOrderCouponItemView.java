/*
 * Single coupon row with a name, a coloured discount text and an optional divider, built and
 * filled by CreateOrderCouponView.
 */
package com.peldadex.shell.ui.order.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.shell.R;

public class CreateOrderCouponItemView extends LinearLayout {

	private View view_line;
	private TextView tv_discount;
	private TextView tv_name;

	public CreateOrderCouponItemView(Context context) {
		this(context, null);
	}

	public CreateOrderCouponItemView(Context context,
			@Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CreateOrderCouponItemView(Context context,
			@Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.layout_create_order_coupon_item, this);
		view_line = findViewById(R.id.view_line);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_discount = (TextView) findViewById(R.id.tv_discount);
	}

	public void setName(String name) {
		// Concatenating with an empty literal turns any argument, including null, into text before
		// setText.
		tv_name.setText("" + name);
	}

	public void setDiscount(String content, int color) {
		tv_discount.setText("" + content);
		// The colour is an already resolved colour value, as CreateOrderCouponView passes from
		// ResourceUtils.getColor, not a resource id.
		tv_discount.setTextColor(color);
	}

	public void setLineShow(boolean lineShow) {
		if (lineShow) {
			view_line.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so a hidden divider takes up no space in the row.
			view_line.setVisibility(View.GONE);
		}
	}

}
