/*
 * Shows a bottom sheet that lists shipping addresses passed in as JSON arguments, with one of them
 * marked as chosen, and passes a tapped address to a registered listener before closing.
 * newInstance serialises the list and the optional chosen address into the arguments.
 * initPreProperty parses them back into fields, initView gives the adapter the chosen address's
 * id, and process hands the list to the adapter. A row tap looks up that row's address in the
 * adapter, passes it to the listener if one is set, and dismisses the sheet in both cases.
 */
package com.peldadex.shell.ui.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.ui.base.BaseBottomSheetFragment;
import com.peldadex.shell.ui.home.adapter.DetailSelectAddressBottomSheetAdapter;

import java.util.ArrayList;
import java.util.List;

public class DetailSelectAddressBottomSheetFragment extends BaseBottomSheetFragment implements OnClickListener,
		CpxOnRvItemClickListener {

	private RelativeLayout rl_close;
	private RecyclerView rv_items;

	private DetailSelectAddressBottomSheetAdapter mAdapter;
	/**
	 * Filled from the arguments in initPreProperty and handed to the adapter in process.
	 */
	private List<ShipAddress> datas;
	private ShipAddress selectItem;

	/**
	 * Stays null until setItemClickListener is called; a row tap then only dismisses the sheet.
	 */
	private OnSelectItemClickstener listener;

	public interface OnSelectItemClickstener {

		public void onItemClick(ShipAddress item);

	}

	public static DetailSelectAddressBottomSheetFragment newInstance(ShipAddress selectData, List<ShipAddress> datas) {
		// A null list is stored as an empty JSON array, so the "data_list" key is always written.
		String dataJson = JSONObject.toJSONString(datas == null ? new ArrayList<ShipAddress>() : datas);
		Bundle bundle = new Bundle();
		// With no chosen address the "select_data" key is left out, and getSelectData then returns
		// null.
		if (selectData != null) {
			bundle.putString("select_data", JSONObject.toJSONString(selectData));
		}
		bundle.putString("data_list", dataJson);
		DetailSelectAddressBottomSheetFragment dialog = new DetailSelectAddressBottomSheetFragment();
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_detail_select_address_bottomsheet;
	}

	protected List<ShipAddress> getDataList() {
		String string = getArguments().getString("data_list");
		List<ShipAddress> list = null;
		// A parse exception gives an empty list instead of propagating.
		try {
			list = JSONObject.parseArray(string, ShipAddress.class);
		} catch (Exception e) {
			list = new ArrayList<ShipAddress>();
		}
		return list;
	}

	protected ShipAddress getSelectData() {
		String selectJson = getArguments().getString("select_data");
		ShipAddress address = null;
		// A missing key returns null before any parsing; a parse exception also leaves the result
		// null.
		if (TextUtils.isEmpty(selectJson)) {
			return null;
		}
		try {
			address = JSONObject.parseObject(selectJson, ShipAddress.class);
		} catch (Exception e) {
		}
		return address;
	}

	@Override
	protected void initPreProperty() {
		super.initPreProperty();
		// 被选择的内容
		selectItem = getSelectData();
		datas = getDataList();
	}

	@Override
	protected void initView() {
		rl_close = mFinder.find(R.id.rl_close);
		rv_items = mFinder.find(R.id.rv_items);

		ViewUtils.setLayoutManager(mActivity, LinearLayoutManager.VERTICAL, rv_items, false);
		mAdapter = new DetailSelectAddressBottomSheetAdapter(rv_items);
		// initView reads selectItem, which initPreProperty fills from the arguments; with no
		// chosen address the adapter receives an empty string.
		mAdapter.init(selectItem == null ? "" : selectItem.getId());
		rv_items.setAdapter(mAdapter);

	}

	@Override
	protected void setViewListener() {
		rl_close.setOnClickListener(this);
		mAdapter.setOnRvItemClickListener(this);
	}

	@Override
	protected void process() {
		mAdapter.setDatas(datas);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_close:
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRvItemClick(ViewParent parent, View itemView, int position) {
		// The position is used directly as the index into the adapter's items.
		ShipAddress item = mAdapter.getItem(position);
		if (listener != null) {
			listener.onItemClick(item);
		}
		dismiss();
	}

	public void setItemClickListener(OnSelectItemClickstener listener) {
		this.listener = listener;
	}

}
