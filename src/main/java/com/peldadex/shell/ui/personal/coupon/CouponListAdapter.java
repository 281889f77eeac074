/*
 * Binds coupons to list rows and handles taps on two child views of each row. fillData sets the
 * amount's text size, the unit, whether the rule panel shows, and the action's wording and colour.
 * onItemChildClick either toggles a coupon's id in expendIds and rebinds that row, or passes a
 * usable coupon to the ItemClickListener. Expanded state is kept by coupon id rather than by
 * position, so it stays with the coupon whenever rows are rebound.
 */
package com.peldadex.shell.ui.personal.coupon;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.peldadex.framework.adapter.CpxOnItemChildClickListener;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.utils.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class CouponListAdapter extends CpxRecyclerViewAdapter<Coupon> implements
		CpxOnItemChildClickListener {

	/**
	 * Ids of coupons whose rule panel is open. fillData reads only this set to decide whether a
	 * row is expanded or collapsed.
	 */
	private Set<String> expendIds = new HashSet<String>();

	private ItemClickListener listener;

	public CouponListAdapter(RecyclerView recyclerView) {
		super(recyclerView, R.layout.recycle_item_personal_coupon_list);
		setOnItemChildClickListener(this);
	}

	@Override
	protected void setItemChildListener(CpxViewHolderHelper viewHolderHelper) {
		super.setItemChildListener(viewHolderHelper);

		// Only these two children report clicks to onItemChildClick.
		viewHolderHelper.setOnItemChildClickListener(R.id.ll_more_rule);
		viewHolderHelper.setOnItemChildClickListener(R.id.tv_go_use);
	}

	@Override
	protected void fillData(CpxViewHolderHelper viewHolderHelper, int position, Coupon data) {
		String discountCount = "" + StringUtils.subZeroAndDot(data.getCouponContent());
		// 当字符长度大于3位，则使用小的字号
		if (discountCount.length() > 3) {
			// Both branches set a size because row views are recycled; without the else branch, a
			// row that once showed a long amount would keep the 24dp size.
			viewHolderHelper.getTextView(R.id.tv_discount_count).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		}
		else {
			viewHolderHelper.getTextView(R.id.tv_discount_count).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		}
		viewHolderHelper.setText(R.id.tv_discount_count, discountCount);
		// 优惠券类型（1=折扣券，其他=抵用券）
		int type = data.getType();
		String discountName = type == 1 ? "折" : "元";
		viewHolderHelper.setText(R.id.tv_discount_name, "" + discountName);
		viewHolderHelper.setText(R.id.tv_condition, "" + data.getCondition());
		viewHolderHelper.setText(R.id.tv_name, "" + data.getName());
		viewHolderHelper.setText(R.id.tv_expiry_date, "" + data.getExpiryDate());
		viewHolderHelper.setText(R.id.tv_rule, "" + data.getRule());
		// 折叠展开优惠券规则
		String id = data.getId();
		// Both branches set the visibility and the arrow's rotation, again because rows are
		// recycled. The arrow is turned 180 degrees while the panel is open.
		if (expendIds.contains(id)) {
			viewHolderHelper.setVisibility(R.id.ll_rule, View.VISIBLE);
			viewHolderHelper.getImageView(R.id.iv_arrow).setRotation(180);
		}
		else {
			viewHolderHelper.setVisibility(R.id.ll_rule, View.GONE);
			viewHolderHelper.getImageView(R.id.iv_arrow).setRotation(0);
		}
		// 1=去使用，其他=不可用
		int status = data.getStatus();
		// Only TYPE_NORMAL gets the go-use label in the primary colour; onItemChildClick applies
		// the same check before it calls the listener.
		if (status == BusinessConstants.CouponStatus.TYPE_NORMAL) {
			viewHolderHelper.setText(R.id.tv_go_use, R.string.personal_coupon_list_go_use);
			viewHolderHelper.setTextColorRes(R.id.tv_go_use, R.color.primaryColor);
		}
		else {
			viewHolderHelper.setText(R.id.tv_go_use, R.string.personal_coupon_list_inactive);
			viewHolderHelper.setTextColorRes(R.id.tv_go_use, R.color.D3);
		}
	}

	@Override
	public void onItemChildClick(ViewGroup parent, View childView, int position) {
		Coupon item = getItem(position);
		// The click is dropped when no coupon is found at that position.
		if (item == null) {
			return;
		}
		switch (childView.getId()) {
			case R.id.ll_more_rule:
				String id = item.getId();
				if (expendIds.contains(id)) {
					expendIds.remove(id);
				}
				else {
					expendIds.add(id);
				}
				// Rebinding only this row lets fillData redraw its panel and arrow from the
				// updated set.
				notifyItemChanged(position);
				break;

			case R.id.tv_go_use:
				int status = item.getStatus();
				// A tap on an inactive coupon's label, or a tap made while no listener is set,
				// does nothing.
				if (status == BusinessConstants.CouponStatus.TYPE_NORMAL && listener != null) {
					listener.clickGoUse(item);
				}
				break;
			default:
				break;
		}
	}

	// --------------------设置数据监听--------------------//

	/* 数据监听 */
	public void setItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives only coupons in the normal status whose action label was tapped.
	 */
	public static interface ItemClickListener {

		public void clickGoUse(Coupon coupon);
	}
}
