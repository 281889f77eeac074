/*
 * Lists pickup time strings and shows a check icon only beside the entry equal to the selected
 * string.
 */
package com.peldadex.shell.ui.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.shell.R;

public class PickupTimeAdapter extends CpxRecyclerViewAdapter<String> {
	/**
	 * Null means nothing is selected, and then every check icon is hidden.
	 */
	private String select;

	public void setSelect(String select) {
		// Does not notify the adapter, so the caller must refresh the list for the check mark to
		// move.
		this.select = select;
	}

	public PickupTimeAdapter(RecyclerView recyclerView) {
		this(recyclerView, R.layout.recycle_item_pickup_time);
	}

	public PickupTimeAdapter(RecyclerView recyclerView, int itemLayoutId) {
		super(recyclerView, itemLayoutId);
	}

	@Override
	protected void fillData(CpxViewHolderHelper viewHolderHelper, int position, String data) {
		if(select == null){
			// INVISIBLE rather than GONE keeps the icon's space, so the time texts stay aligned
			// whether or not they are checked.
			viewHolderHelper.setVisibility(R.id.iv_select_status, View.INVISIBLE);
		}else{
			// Selection is matched by string equality, not by position, so every entry equal to
			// select gets a check mark.
			viewHolderHelper.setVisibility(R.id.iv_select_status, select.equals(data)?View.VISIBLE:View.INVISIBLE);
		}
		viewHolderHelper.setText(R.id.tv_pickup_time, data + "");
	}

}
