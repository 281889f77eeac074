/*
 * Shows coupon groups as a sectioned list, with one header per CouponGroup and one row per coupon,
 * and keeps the user's coupon selection. setDatas fills groupList and indexes each coupon by id in
 * dataMap. The selection and the open rule panels are kept as sets of coupon ids, so they survive
 * rebinding and row recycling. Row clicks turn the adapter position into a section and item index,
 * update those sets and refresh the list; check taps also notify the ItemOperateListener. Callers
 * read the result back as ids or as Coupon objects resolved through dataMap.
 */
package com.peldadex.shell.ui.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.bean.order.CouponGroup;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;
import com.peldadex.shell.widget.adapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectCouponAdapter extends SectionedRecyclerViewAdapter<SelectCouponAdapter.SectionViewHolder, SelectCouponAdapter.ItemViewHolder, RecyclerView.ViewHolder> {

	private final LayoutInflater mInflater;
	private List<CouponGroup> groupList = new ArrayList<>();
	/**
	 * Ids of coupons whose rule panel is open; onClickRule toggles them and onBindItemViewHolder
	 * reads them.
	 */
	private Set<String> expendIds = new HashSet<>();
	/**
	 * Ids of checked coupons, kept as ids rather than positions, so a checked coupon stays checked
	 * wherever its row moves.
	 */
	private Set<String> selectCoupon = new HashSet<>();
	/**
	 * Id-to-coupon lookup filled by setDatas; entries are added or overwritten here but never
	 * removed.
	 */
	private Map<String, Coupon> dataMap = new HashMap<>();
	private ItemOperateListener listener;

	public SelectCouponAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Adds the ids of preselected coupons to the current selection without clearing it first; a
	 * null or empty list changes nothing.
	 */
	public void setSelectCoupon(List<Coupon> selectedCouponList) {
		if (!CommonUtils.isEmpty(selectedCouponList)) {
			for (Coupon coupon : selectedCouponList) {
				selectCoupon.add(coupon.getId());
			}
		}
	}

	/**
	 * Returns a copy, so callers can't change the selection; the order comes from the HashSet, not
	 * from the order of selection.
	 */
	public List<String> getSelectedCouponIdList() {
		return new ArrayList<>(selectCoupon);
	}

	/**
	 * Resolves each selected id through dataMap and skips ids that no loaded coupon has, so this
	 * list can be shorter than getSelectedCouponIdList.
	 */
	public List<Coupon> getSelectCouponList() {
		List<Coupon> selectCouponList = new ArrayList<Coupon>();
		ArrayList<String> idList = new ArrayList<>(selectCoupon);
		for (String id : idList) {
			Coupon coupon = dataMap.get(id);
			if (coupon != null) {
				selectCouponList.add(coupon);
			}
		}
		return selectCouponList;
	}

	/**
	 * Replaces the groups (null leaves none) and indexes every coupon by id; a coupon whose id was
	 * already seen overwrites the earlier map entry.
	 */
	public void setDatas(List<CouponGroup> data) {
		groupList.clear();
		if (data != null) {
			groupList.addAll(data);
		}
		for (CouponGroup couponGroup : groupList) {
			List<Coupon> couponList = couponGroup.getCouponList();
			if (!CommonUtils.isEmpty(couponList)) {
				for (Coupon coupon : couponList) {
					dataMap.put(coupon.getId(), coupon);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	protected int getSectionCount() {
		return groupList.size();
	}

	@Override
	protected int getItemCountForSection(int section) {
		CouponGroup couponGroup = groupList.get(section);
		// A null group, or a group with a null coupon list, counts as an empty section instead of
		// throwing.
		return couponGroup == null || couponGroup.getCouponList() == null ? 0 : couponGroup.getCouponList().size();
	}

	@Override
	protected boolean hasFooterInSection(int section) {
		// No section has a footer, which is why the footer create and bind methods below return
		// null and do nothing.
		return false;
	}

	@Override
	protected SectionViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.recycle_item_select_coupon_list_section, parent, false);
		return new SectionViewHolder(view);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.recycle_item_select_coupon_list_item, parent, false);
		final ItemViewHolder itemViewHolder = new ItemViewHolder(view);
		// Listeners are attached once per holder and read getAdapterPosition at click time, so a
		// recycled holder acts on the row it shows now, not the one it was created for.
		itemViewHolder.iv_check_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int adapterPosition = itemViewHolder.getAdapterPosition();
				onClickCheckItem(getSectionIndexFromPosition(adapterPosition), getSectionItemIndexFromPosition(adapterPosition), adapterPosition);
			}
		});
		itemViewHolder.ll_more_rule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int adapterPosition = itemViewHolder.getAdapterPosition();
				onClickRule(getSectionIndexFromPosition(adapterPosition), getSectionItemIndexFromPosition(adapterPosition), adapterPosition);
			}
		});
		return itemViewHolder;
	}

	/**
	 * Toggles one coupon's rule panel and redraws only that row, since no other row reads that
	 * coupon's entry in expendIds.
	 */
	private void onClickRule(int section, int position, int adapterPosition) {
		CouponGroup group = groupList.get(section);
		String couponId = group.getCouponList().get(position).getId();
		if(expendIds.contains(couponId)){
			expendIds.remove(couponId);
		}else{
			expendIds.add(couponId);
		}
		notifyItemChanged(adapterPosition);
	}

	/**
	 * Toggles one coupon. Example: selection {A} with A of use type 1; tapping B of use type 1
	 * keeps A, giving {A, B}; tapping C of use type 2 clears both, giving {C}; tapping D of use
	 * type 2 clears C, giving {D}. Tapping a selected coupon only removes it.
	 */
	private void onClickCheckItem(int section, int position, int adapterPosition) {
		CouponGroup group = groupList.get(section);
		Coupon coupon = group.getCouponList().get(position);

		if(selectCoupon.contains(coupon.getId())) {
			selectCoupon.remove(coupon.getId());
		}else{
			if(selectCoupon.size() == 0){
				selectCoupon.add(coupon.getId());
			}else{
				// Coupons of different use types can't be combined, and use type 2 allows only a single coupon
				int usetype = getCurrentUseType();
				if(coupon.getUseType() != usetype){
					selectCoupon.clear();
				}else{
					if(coupon.getUseType() == 2){
						selectCoupon.clear();
					}
				}
				selectCoupon.add(coupon.getId());
			}
		}
		// The whole list is redrawn because clearing the selection can uncheck rows in any
		// section.
		notifyDataSetChanged();
		if(listener != null) listener.onCheckItemChanged();
	}

	/**
	 * Returns the use type of the first selected id found in dataMap; with several selected,
	 * HashSet order decides which. If no id resolves it returns 2, and onClickCheckItem clears the
	 * selection for any coupon when the current use type is 2.
	 */
	private int getCurrentUseType() {
		ArrayList<String> idList = new ArrayList<>(selectCoupon);
		for (String couponId : idList) {
			if (!dataMap.containsKey(couponId)) {
				continue;
			}
			Coupon coupon = dataMap.get(couponId);
			if (coupon != null) {
				return coupon.getUseType();
			}
		}
		return 2;
	}

	@Override
	protected void onBindSectionHeaderViewHolder(SectionViewHolder holder, int section) {
		CouponGroup couponGroup = groupList.get(section);
		List<Coupon> couponList = couponGroup.getCouponList();
		// A null coupon list shows a count of 0.
		String countStr = couponList == null ? "0" : (couponList.size()+"");
		// The string resource is a format that takes the group title and then the coupon count.
		String sectionName = String.format(ResourceUtils.getString(R.string.select_coupon_section), couponGroup.getTitle(), countStr);
        holder.tv_section_name.setText(""+sectionName);
	}

	@Override
	protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

	}

	@Override
	protected void onBindItemViewHolder(ItemViewHolder holder, int section, int position) {
		CouponGroup group = groupList.get(section);
		Coupon data = group.getCouponList().get(position);

		// Text size follows the length of the shown amount: "12" (2 characters) gets 30dip, while
		// "1250" (4 characters) gets 24dip.
		String discountCount = "" + StringUtils.subZeroAndDot(data.getCouponContent());
		if (discountCount.length() > 3) {
			holder.tv_discount_count.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		}else{
			holder.tv_discount_count.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		}
		holder.tv_discount_count.setText(discountCount);

		int type = data.getType();
		// Type 1 gets one unit suffix and every other type gets the other.
		String discountName = 1 == type ? "折" : "元";
		holder.tv_discount_name.setText(discountName+"");
		holder.tv_condition.setText(data.getCondition() + "");
		holder.tv_name.setText(data.getName() + "");
		holder.tv_expiry_date.setText(data.getExpiryDate() + "");
		holder.tv_rule.setText(data.getRule()+"");
		String couponId = data.getId();
		// Both branches set visibility and rotation because holders are reused; an open panel
		// turns the arrow 180 degrees.
		if (expendIds.contains(couponId)) {
			holder.ll_rule.setVisibility(View.VISIBLE);
			holder.iv_arrow.setRotation(180f);
		} else {
			holder.ll_rule.setVisibility(View.GONE);
			holder.iv_arrow.setRotation(0f);
		}
		if (selectCoupon.contains(couponId)) {
			holder.iv_check_status.setImageResource(R.mipmap.ic_check_small_selected);
		}else{
			holder.iv_check_status.setImageResource(R.mipmap.ic_check_small_default);
		}

		List<String> reasons = data.getReasons();
		// Reasons are joined one per line: each is prefixed with a newline and substring(1) drops
		// the first, so ["a", "b"] becomes "a\nb".
		if(!CommonUtils.isEmpty(reasons)){
			StringBuilder builder = new StringBuilder();
			for (String reason : reasons) {
				builder.append("\n");
				builder.append(reason);
			}
			String s = builder.toString().substring(1);
			holder.tv_reasons.setText(""+s);
		}
		// Group status 0 shows the reasons, hides the check box but keeps its space, and colors
		// the texts D3; any other status hides the reasons, shows the check box and uses R1 for
		// the amount and D1 for the texts.
		int status = group.getStatus();
		if(status == 0){
			holder.ll_reasons.setVisibility(View.VISIBLE);
			holder.iv_check_status.setVisibility(View.INVISIBLE);
			holder.tv_discount_count.setTextColor(ResourceUtils.getColor(R.color.D3));
			holder.tv_discount_name.setTextColor(ResourceUtils.getColor(R.color.D3));
			holder.tv_condition.setTextColor(ResourceUtils.getColor(R.color.D3));
			holder.tv_name.setTextColor(ResourceUtils.getColor(R.color.D3));
		}else{
			holder.ll_reasons.setVisibility(View.GONE);
			holder.iv_check_status.setVisibility(View.VISIBLE);
			holder.tv_discount_count.setTextColor(ResourceUtils.getColor(R.color.R1));
			holder.tv_discount_name.setTextColor(ResourceUtils.getColor(R.color.R1));
			holder.tv_condition.setTextColor(ResourceUtils.getColor(R.color.D1));
			holder.tv_name.setTextColor(ResourceUtils.getColor(R.color.D1));
		}
	}

	/**
	 * Holder for a section header; it holds only the title text view.
	 */
	public static class SectionViewHolder extends RecyclerView.ViewHolder {

		private TextView tv_section_name;

		public SectionViewHolder(View itemView) {
			super(itemView);
			tv_section_name = (TextView) itemView.findViewById(R.id.tv_section_name);
		}
	}

	/**
	 * Holder for one coupon row; views are looked up once here so that binding does not search the
	 * layout again.
	 */
	public static class ItemViewHolder extends RecyclerView.ViewHolder {

		private LinearLayout ll_rule;
		private LinearLayout ll_reasons;
		private LinearLayout ll_more_rule;

		private TextView tv_discount_count;
		private TextView tv_discount_name;
		private TextView tv_condition;
		private TextView tv_name;
		private TextView tv_expiry_date;
		private TextView tv_rule;
		private ImageView iv_check_status;
		private ImageView iv_arrow;

		private TextView tv_reasons;

		public ItemViewHolder(View itemView) {
			super(itemView);

			ll_rule = (LinearLayout) itemView.findViewById(R.id.ll_rule);
			ll_reasons = (LinearLayout) itemView.findViewById(R.id.ll_reasons);
			ll_more_rule = (LinearLayout) itemView.findViewById(R.id.ll_more_rule);

			tv_discount_count = (TextView) itemView.findViewById(R.id.tv_discount_count);
			tv_discount_name = (TextView) itemView.findViewById(R.id.tv_discount_name);

			tv_condition = (TextView) itemView.findViewById(R.id.tv_condition);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_expiry_date = (TextView) itemView.findViewById(R.id.tv_expiry_date);
			tv_rule = (TextView) itemView.findViewById(R.id.tv_rule);
			iv_check_status = (ImageView) itemView.findViewById(R.id.iv_check_status);
			iv_arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);

			tv_reasons = (TextView) itemView.findViewById(R.id.tv_reasons);
		}
	}

	/**
	 * True only when no group is loaded; groups that hold no coupons still make this false.
	 */
	public boolean isEmpty() {
		return groupList.isEmpty();
	}

	/**
	 * The listener is optional; with null, check taps still change the selection but no one is
	 * told.
	 */
	public void setItemOperateListener(ItemOperateListener l){
		this.listener = l;
	}

	public interface ItemOperateListener{
		void onCheckItemChanged();
	}
}
