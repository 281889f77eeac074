/*
 * Coupon section of the order form, rebuilt in ll_content on each update. setCouponCount shows how
 * many coupons are usable, or an empty-state row at zero. setCouponList replaces that with one row
 * per chosen coupon, falling back to the count row when the list is empty. getCouponIdList and
 * getCouponAmount read back the last list, and the latter sums the amounts with BigDecimal.
 */
package com.peldadex.shell.ui.order.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.utils.CommonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CreateOrderCouponView extends LinearLayout {

	private LinearLayout ll_content;
	private List<Coupon> couponList;
	/**
	 * Last count from setCouponCount; setCouponList reads it when its list is empty, so the count
	 * should be set first.
	 */
	private int useableCount;

	public CreateOrderCouponView(Context context) {
		this(context, null);
	}

	public CreateOrderCouponView(Context context,
			@Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CreateOrderCouponView(Context context,
			@Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.layout_create_order_coupon, this);

		ll_content = (LinearLayout) findViewById(R.id.ll_content);

		// An empty-state row is shown from construction, before any data arrives.
		ll_content.addView(newEmptyCouponItemView());
	}

	private void clearItem() {
		ll_content.removeAllViews();
	}

	public void setCouponList(List<Coupon> list) {
		clearItem();
		couponList = list;
		if (CommonUtils.isEmpty(list)) {
			// With no chosen coupons, fall back to the usable-count summary: a count of 3 shows
			// the count row formatted with 3, and 0 shows the empty row.
			if (useableCount == 0) {
				ll_content.addView(newEmptyCouponItemView());
			} else {
				ll_content.addView(newCouponCountItemView(useableCount + ""));
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				Coupon coupon = list.get(i);
				CreateOrderCouponItemView itemView = newCouponItemView(coupon);
				if (i == 0) {
					itemView.setLineShow(false);// 第一项不显示横线
				} else {
					itemView.setLineShow(true);
				}
				ll_content.addView(itemView);
			}
		}
	}

	public List<Coupon> getCouponList() {
		return couponList;
	}

	/**
	 * Returns a new list on each call, empty when no coupons are set, with ids in list order.
	 */
	public List<String> getCouponIdList() {
		List<String> resultList = new ArrayList<String>();
		if (!CommonUtils.isEmpty(couponList)) {
			for (Coupon coupon : couponList) {
				resultList.add(coupon.getId());
			}
		}
		return resultList;
	}

	public void setCouponCount(int count) {
		clearItem();
		useableCount = count;
		if (useableCount == 0) {
			ll_content.addView(newEmptyCouponItemView());
		} else {
			ll_content.addView(newCouponCountItemView(useableCount + ""));
		}
	}

	private CreateOrderCouponItemView newCouponItemView(Coupon coupon) {
		CreateOrderCouponItemView itemView = new CreateOrderCouponItemView(
				getContext());
		itemView.setName(coupon.getName());
		// The amount is inserted into the coupon_discount_count format string and shown in colour
		// R1.
		String price = String.format(
				ResourceUtils.getString(R.string.coupon_discount_count), coupon
						.getAmount() + "");
		itemView.setDiscount(price, ResourceUtils.getColor(R.color.R1));
		return itemView;
	}

	private CreateOrderCouponItemView newCouponCountItemView(String countNumber) {
		CreateOrderCouponItemView itemView = new CreateOrderCouponItemView(
				getContext());
		itemView.setName(ResourceUtils.getString(R.string.coupon));
		String count = String.format(
				ResourceUtils.getString(R.string.coupon_useable_count),
				countNumber);
		itemView.setDiscount(count, ResourceUtils.getColor(R.color.R1));
		return itemView;
	}

	private CreateOrderCouponItemView newEmptyCouponItemView() {
		CreateOrderCouponItemView itemView = new CreateOrderCouponItemView(
				getContext());
		itemView.setName(ResourceUtils.getString(R.string.coupon));
		itemView.setDiscount(
				ResourceUtils.getString(R.string.coupon_useable_count_empty),
				ResourceUtils.getColor(R.color.D3));
		return itemView;
	}

	public String getCouponAmount() {
		String couponAmount;

		if (CommonUtils.isEmpty(couponList)) {
			couponAmount = "0";
		} else {
			// BigDecimal keeps decimal amounts exact: 5 and 2.50 sum to 7.50, and toPlainString
			// avoids exponent notation.
			BigDecimal couponDeducted = new BigDecimal(0);

			for (Coupon coupon : couponList) {
				String amount = coupon.getAmount();
				// A missing amount counts as 0 instead of failing the BigDecimal parse.
				if (TextUtils.isEmpty(amount)) {
					amount = "0";
				}
				couponDeducted = couponDeducted.add(new BigDecimal(amount));
			}

			couponAmount = couponDeducted.toPlainString();
		}

		return couponAmount;
	}

}
