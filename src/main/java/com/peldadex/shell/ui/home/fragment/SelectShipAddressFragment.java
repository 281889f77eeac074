/*
 * Lists the user's saved shipping addresses below a header that shows location data, marks the
 * selected address, and reports a choice by posting a SelectShipAddressEvent on the EventBus. The
 * selected id comes from the arguments, but the adapter only receives it when GlobalShopManager's
 * place order type is 1. The presenter loads the list only for a logged-in user, and renderData,
 * onDeleteSuccess and the address events keep the adapter and the empty layout in step. Login,
 * location and address add or edit events arrive through onEventMainThread handlers that stay
 * registered from initView until onDestroy.
 */
package com.peldadex.shell.ui.home.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.external.eventbus.EventLoginSuccess;
import com.peldadex.shell.external.eventbus.LocationEvent;
import com.peldadex.shell.external.eventbus.SelectShipAddressEvent;
import com.peldadex.shell.external.eventbus.ShipAddressEvent;
import com.peldadex.shell.storage.sp.AccountSp;
import com.peldadex.shell.ui.base.BaseLazyFragment;
import com.peldadex.shell.ui.home.GlobalShopManager;
import com.peldadex.shell.ui.home.adapter.ShipAddressHeaderFooterAdapter;
import com.peldadex.shell.ui.home.adapter.ShipAddressSelectAdapter;
import com.peldadex.shell.ui.home.adapter.ShipAddressSelectAdapter.OnItemClickListener;
import com.peldadex.shell.ui.home.iview.ISelectShipAddressView;
import com.peldadex.shell.ui.home.presenter.SelectShipAddressPresenter;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.StringUtils;
import com.peldadex.shell.widget.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SelectShipAddressFragment extends BaseLazyFragment<SelectShipAddressPresenter> implements
		ISelectShipAddressView, OnItemClickListener, OnClickListener {

	/** 定位地址点击 */
	private OnClickListener onClickListener;

	private RecyclerView rv;

	private ShipAddressSelectAdapter adapter;
	private ShipAddressHeaderFooterAdapter headerAdapter;

	/**
	 * Holds the last location data and event type from a LocationEvent, which are passed together
	 * to the header adapter.
	 */
	private GDPoi gdPoi;
	private int event; // 事件类型

	/**
	 * Cleared to an empty string when the selected address is deleted.
	 */
	private String selectId;

	/**
	 * @param onClickListener
	 *            定位地址点击监听
	 */
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * @param address
	 *            被选中的地址
	 */
	public static SelectShipAddressFragment newInstance(ShipAddress address) {
		SelectShipAddressFragment fragment = new SelectShipAddressFragment();

		Bundle bundle = new Bundle();
		// A null address stores an empty id.
		bundle.putString("ship_address_id", address == null ? "" : address.getId());
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	protected void initPreProperty() {
		super.initPreProperty();
		selectId = getArguments().getString("ship_address_id");
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_select_ship_address;
	}

	@Override
	protected void initView() {
		// Registered here and unregistered in onDestroy, so events can arrive before process has
		// created the presenter; the login handler checks for that.
		EventBus.getDefault().register(this);

		rv = mFinder.find(R.id.rv);
		ViewUtils.setLayoutManager(mActivity, LinearLayoutManager.VERTICAL, rv, false);
		adapter = new ShipAddressSelectAdapter(mActivity);

		// 设置多选框状态
		headerAdapter = new ShipAddressHeaderFooterAdapter(adapter, this);

		int placeOrderType = GlobalShopManager.getInstance().getPlaceOrderType();
		// Only place order type 1 shows the passed-in selection; any other type is given an empty
		// id.
		if (placeOrderType == 1) {
			adapter.setSelectId(selectId);
		} else {
			adapter.setSelectId("");
		}

		rv.setAdapter(headerAdapter);

	}

	@Override
	protected void buildEmptyLayout() {
		super.buildEmptyLayout();
		mEmptyLayout = new EmptyLayout(getCpxActivity(), rv);
		mEmptyLayout.setErrorButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mPresenter.getShipAddressList();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void setViewListener() {
		adapter.setItemClickListener(this);
	}

	@Override
	protected void process() {
		// gdPoi and event may still be null and 0 here if no LocationEvent has arrived yet.
		headerAdapter.setGdPoi(gdPoi, event);
		mPresenter = new SelectShipAddressPresenter(this);
		// When logged out the load is skipped; EventLoginSuccess starts it later.
		if (AccountSp.isLogin()) {
			mPresenter.getShipAddressList();
		}
	}

	@Override
	protected void onResumeProcess() {
		super.onResumeProcess();
		// Applies the stored location again on each resume, because refreshLocation skips the
		// header while the fragment is not visible.
		headerAdapter.setGdPoi(gdPoi, event);
	}

	@Override
	public FragmentActivity getCpxActivity() {
		return mActivity;
	}

	@Override
	public void loadFinished() {
	}

	@Override
	public void showEmpty() {
		// Shows the empty state only when the adapter exists and has no items; otherwise it clears
		// it.
		if (adapter != null && adapter.isEmpty()) {
			mEmptyLayout.showEmpty();
		} else {
			mEmptyLayout.clear();
		}
	}

	@Override
	public void showError(ApiError error) {
		mEmptyLayout.showError(error);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_login:
			AppUtils.checkNeedLogin(mActivity);
			break;

		case R.id.ll_location:
			if (onClickListener != null) {
				onClickListener.onClick(v);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void renderData(List<ShipAddress> shipAddressList) {
		adapter.setDatas(shipAddressList);
		showEmpty();
	}

	@Override
	public void onDeleteSuccess(ShipAddress address) {
		// Deleting the selected address clears the selection and posts a SelectShipAddressEvent
		// with type 4 before the row is removed.
		if (isSelect(address)) {
			selectId = "";
			adapter.setSelectId(selectId);
			// 发布选中地址事件
			EventBus.getDefault().post(new SelectShipAddressEvent(4));
		}

		adapter.remove(address);
		showEmpty();
	}

	@Override
	public String getSelectId() {
		return selectId;
	}

	public boolean isSelect(ShipAddress address) {
		return StringUtils.isSameString(address.getId(), getSelectId());
	}

	private void refreshLocation() {
		// Skipped unless the fragment is attached, visible and prepared; the stored values are
		// applied again on the next resume.
		if (!isAdded() || !isVisible || !isPrepared) {
			return;
		}

		headerAdapter.setGdPoi(gdPoi, event);
	}

	@Override
	public void onItemViewClick(View view, int position) {
		// Subtracts the header rows to map a list position to an address index: with one header
		// row, position 3 is address 2. No event is posted when no item is found.
		ShipAddress item = adapter.getItem(position - headerAdapter.getHeaderItemCount());
		if (item != null) {
			// 发布选中地址事件
			EventBus.getDefault().post(new SelectShipAddressEvent(item));
		}
	}

	@Override
	public void onItemChildViewClick(View view, int position) {
		// Uses the same header offset as onItemViewClick before passing the address to the
		// presenter.
		int tarPos = position - headerAdapter.getHeaderItemCount();
		ShipAddress item = adapter.getItem(tarPos);

		switch (view.getId()) {
		case R.id.btn_delete:
			mPresenter.deleteClick(item); // 删除
			break;

		case R.id.btn_edit:
			mPresenter.editClick(item); // 编辑
			break;
		}
	}

	public void onEventMainThread(EventLoginSuccess event) {
		if (event == null) {
			return;
		}
		// Ignored while hidden or before process has created the presenter. Otherwise the header
		// is redrawn and the address list fetched again.
		if (!isAdded() || !isVisible || !isPrepared || mPresenter == null) {
			return;
		}
		headerAdapter.notifyDataSetChanged();
		mPresenter.getShipAddressList();
	}

	public void onEventMainThread(ShipAddressEvent event) {
		if (event == null) {
			return;
		}
		int eventType = event.getEventType();
		ShipAddress shipAddress = event.getShipAddress();

		// Events without an address are ignored.
		if (shipAddress == null) {
			return;
		}
		switch (eventType) {
		// Type 2 inserts the new address at the top. Type 3 replaces the matching item and, if it
		// is the selected one, posts it again so that listeners get the edited data. Any other
		// type does nothing.
		case 2:
			adapter.addFirstItem(shipAddress);
			showEmpty();

			break;

		case 3:
			adapter.updateItem(shipAddress);
			// 如果修改的地址正是当前被选中地址
			if (isSelect(shipAddress)) {
				// 发布选中地址事件
				EventBus.getDefault().post(new SelectShipAddressEvent(shipAddress));
			}

			break;

		default:
			break;
		}
	}

	public void onEventMainThread(LocationEvent event) {
		if (event == null) {
			return;
		}
		this.event = event.getEventType();
		// Event type 0 updates only the stored type and keeps the previous gdPoi.
		if (this.event != 0) {
			gdPoi = event.getPoi();
		}

		refreshLocation();
	}

}
