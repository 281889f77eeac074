/*
 * A bottom dialog for choosing a pickup date and then one of that date's time strings. newInstance
 * stores the date list as a JSON string and the current time in the fragment arguments. getDatas
 * parses the list back for the date adapter, and refrushTimeList shows the selected date's times
 * in the second list. Tapping a date changes the selection and refreshes the times. Tapping a time
 * passes the selected date and that time to the listener, then closes the dialog. process and
 * setListener use the adapters that initView creates, so initView has to run first.
 */
package com.peldadex.shell.ui.order.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.PickupDate;
import com.peldadex.shell.ui.base.BaseBottomDialogFragment;
import com.peldadex.shell.ui.order.adapter.PickupDateAdapter;
import com.peldadex.shell.ui.order.adapter.PickupTimeAdapter;

import java.util.List;

public class PickupTimeBottomFragment extends BaseBottomDialogFragment {

	private RecyclerView          rv_date;
	private RecyclerView          rv_time;
	private PickupDateAdapter     dateAdapter;
	private PickupTimeAdapter     timeAdapter;
	private OnSelectTimeListener  listener;
	public String                 pickupTime;

	/**
	 * The list is serialized with fastjson because a Bundle holds only simple values. getDatas
	 * reads the same "pickup_time_list" key back, so the two key strings must stay in step.
	 */
	public static PickupTimeBottomFragment newInstance(final List<PickupDate> pickupTimeList, String pickupTime) {
		PickupTimeBottomFragment fragment = new PickupTimeBottomFragment();
		final Bundle bundle = new Bundle();
		bundle.putString("pickup_time", pickupTime);
		String json = JSONObject.toJSONString(pickupTimeList);
		bundle.putString("pickup_time_list", json);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_pickup_time_bottomdialog_list;
	}

	@Override
	protected void initPreProperty() {
		super.initPreProperty();
		// A missing argument becomes an empty string rather than null before it is handed to the
		// time adapter.
		pickupTime = getArguments().getString("pickup_time", "");
	}

	@Override
	protected void initView() {
		super.initView();
		rv_date = (RecyclerView) mFinder.find(R.id.rv_date);
		rv_time = (RecyclerView) mFinder.find(R.id.rv_time);
		ViewUtils.setLayoutManager(mActivity, 1, rv_date, false);
		ViewUtils.setLayoutManager(mActivity, 1, rv_time, false);
		timeAdapter = new PickupTimeAdapter(rv_time);
		// The earlier choice is handed to the time adapter before any data is set, so it can be
		// matched once a date's times are loaded.
		timeAdapter.setSelect(pickupTime);
		rv_time.setAdapter(timeAdapter);
		dateAdapter = new PickupDateAdapter(rv_date);
		rv_date.setAdapter(dateAdapter);
	}

	@Override
	protected void process() {
		dateAdapter.setDatas(getDatas());
		// This fills the time list for whichever date the date adapter reports as selected right
		// after its data is set.
		refrushTimeList();
	}

	@Override
	protected void setListener() {
		super.setListener();
		dateAdapter.setOnRvItemClickListener(new CpxOnRvItemClickListener() {
			@Override
			public void onRvItemClick(ViewParent parent, View itemView, int position) {
				// The whole list is redrawn so that both the old and the new selected rows update,
				// and only then are the times reloaded.
				dateAdapter.setSelect(position);
				dateAdapter.notifyDataSetChanged();
				refrushTimeList();
			}
		});
		timeAdapter.setOnRvItemClickListener(new CpxOnRvItemClickListener() {
			@Override
			public void onRvItemClick(ViewParent parent, View itemView, int position) {
				// Taps that yield a null time are ignored, so the listener is not called and the
				// dialog stays open.
				String time = timeAdapter.getItem(position);
				if (time != null) {
					// The listener receives the currently selected PickupDate along with the
					// time string. The listener must be set before
					// any tap, or this throws.
					listener.onSelectTime(dateAdapter.getItem(dateAdapter.getSelect()), time);
					close();
				}
			}
		});
	}

	/**
	 * The name is kept as written. When getItem returns null for the selected index, the time
	 * adapter keeps whatever data it already had.
	 */
	private void refrushTimeList() {
		int select = dateAdapter.getSelect();
		PickupDate item = dateAdapter.getItem(select);
		if (item != null) {
			timeAdapter.setDatas(item.getList());
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The arguments are parsed again on each call, so every call returns a new list.
	 */
	public List<PickupDate> getDatas() {
		String json = getArguments().getString("pickup_time_list");
		List<PickupDate> datas = JSONObject.parseArray(json, PickupDate.class);
		return datas;
	}

	public void setOnSelectTimeListener(OnSelectTimeListener listener) {
		this.listener = listener;
	}

	/**
	 * Implemented by the dialog's caller, which gets the chosen date object and the time string
	 * from it.
	 */
	public interface OnSelectTimeListener {
		void onSelectTime(PickupDate data, String time);
	}

}
