/*
 * Lists pickup dates and marks the one at index select with a white background, leaving all others
 * transparent.
 */
package com.peldadex.shell.ui.order.adapter;

import android.support.v7.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.PickupDate;

public class PickupDateAdapter extends CpxRecyclerViewAdapter<PickupDate> {
	/**
	 * Starts at 0, so the first date is highlighted until setSelect changes it.
	 */
	private int select=0;

	public PickupDateAdapter(RecyclerView recyclerView) {
		super(recyclerView, R.layout.recycle_item_pickup_date);
	}

	public void setSelect(int select) {
		// Does not notify the adapter, so the caller must refresh the list to move the highlight.
		this.select = select;
	}
	
	public int getSelect() {
		return select;
	}

	@Override
	protected void fillData(CpxViewHolderHelper viewHolderHelper, int position, PickupDate data) {
		viewHolderHelper.setText(R.id.tv_pickup_date, data.getName() + "");
		// Both branches set a background because row views are reused, and a reused row could
		// otherwise keep an old highlight.
		if (select == position) {
			viewHolderHelper.setBackgroundColorRes(R.id.tv_pickup_date, R.color.white);
		}else{
			viewHolderHelper.setBackgroundColorRes(R.id.tv_pickup_date, R.color.transparent);

		}

	}

}
