/*
 * Shows a list of shops to pick from, driven by the device location. process() takes the last
 * cached location from LocationManager and pushes it to the header. It then creates the presenter
 * and asks for shops only when a location is known. Each later LocationEvent from EventBus updates
 * the location and asks again once the presenter exists. Results come back through renderData,
 * which fills ShopSelectAdapter and switches the empty layout. Tapping a shop row posts a
 * SelectShopEvent, and clicks on the ll_location view are passed to an optional outside listener.
 * The fragment registers with EventBus in initView and unregisters in onDestroy.
 */
package com.peldadex.shell.ui.home.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewParent;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.external.amap.LocationManager;
import com.peldadex.shell.external.eventbus.LocationEvent;
import com.peldadex.shell.external.eventbus.SelectShopEvent;
import com.peldadex.shell.ui.base.BaseLazyFragment;
import com.peldadex.shell.ui.home.GlobalShopManager;
import com.peldadex.shell.ui.home.adapter.ShopHeaderFooterAdapter;
import com.peldadex.shell.ui.home.adapter.ShopSelectAdapter;
import com.peldadex.shell.ui.home.iview.ISelectShopView;
import com.peldadex.shell.ui.home.presenter.SelectShopPresenter;
import com.peldadex.shell.widget.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SelectShopFragment extends BaseLazyFragment<SelectShopPresenter> implements ISelectShopView, OnClickListener, CpxOnRvItemClickListener {

	private RecyclerView rv;
	private ShopSelectAdapter adapter;
	private ShopHeaderFooterAdapter headerAdapter;
	/**
	 * Id of the shop given to newInstance, or "" when none. It is passed to the adapter only in
	 * eat-in mode and handed to the presenter through getSelectId.
	 */
	private String selectId;
	private GDPoi gdPoi;
	/**
	 * Event type handed to the header together with gdPoi. process() sets 1 when it uses the
	 * cached location; otherwise it holds the type of the latest LocationEvent.
	 */
	private int event;

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	private OnClickListener onClickListener;

	public static SelectShopFragment newInstance(Shop selectShop) {
		SelectShopFragment fragment = new SelectShopFragment();
		Bundle bundle = new Bundle();
		// A null shop stores "", so initPreProperty reads "" rather than null.
		bundle.putString("shop_id", selectShop == null ? "" : selectShop.getId());
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initPreProperty() {
		super.initPreProperty();
		selectId = getArguments().getString("shop_id");
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_select_ship_address;
	}

	@Override
	protected void initView() {
		EventBus.getDefault().register(this);
		rv = mFinder.find(R.id.rv);
		ViewUtils.setLayoutManager(mActivity, LinearLayoutManager.VERTICAL, rv, false);
		adapter = new ShopSelectAdapter(rv);
		// The preselected shop is marked only for eat-in orders; any other order type clears the
		// mark with "".
		if(GlobalShopManager.getInstance().getPlaceOrderType() == BusinessConstants.PlaceOrderType.EAT_IN){
			adapter.setSelectId(selectId);
		}else{
			adapter.setSelectId("");
		}
		// The header adapter wraps the shop adapter, which adds one header row before the shops
		// (see onRvItemClick).
		headerAdapter = new ShopHeaderFooterAdapter(adapter, this);
		rv.setAdapter(headerAdapter);
	}

	@Override
	protected void buildEmptyLayout() {
		super.buildEmptyLayout();
		mEmptyLayout = new EmptyLayout(getCpxActivity(), rv);
		mEmptyLayout.setErrorButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The error button retries the same shop request.
				mPresenter.getShopList();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the register call in initView, so no events reach a destroyed fragment.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void setViewListener() {
		adapter.setOnRvItemClickListener(this);
	}

	@Override
	protected void process() {
		if(LocationManager.getInstance().getLastLocation() != null){
			gdPoi = LocationManager.getInstance().getLastLocation();
			event = 1;
			setAdapterGdPoi();
		}
		// The presenter is created after the cached-location check, so a LocationEvent arriving
		// before process() only stores its location and the request is made here.
		mPresenter = new SelectShopPresenter(this);
		if(gdPoi != null){
			mPresenter.getShopList();
		}
	}

	@Override
	protected void onResumeProcess() {
		super.onResumeProcess();
		// Pushes the location again on each resume, because refreshLocation skips the header while
		// the fragment is hidden.
		setAdapterGdPoi();
	}

	private void setAdapterGdPoi(){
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
		// The empty view shows only when the adapter exists and has no items; in every other case
		// it is cleared.
		if(adapter != null && adapter.isEmpty()){
			mEmptyLayout.showEmpty();
		}else{
			mEmptyLayout.clear();
		}
	}

	@Override
	public void showError(ApiError error) {
		mEmptyLayout.showError(error);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; only ll_location is then passed on, and only if
		// a listener was set.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_location:
			if(onClickListener != null){
				onClickListener.onClick(v);
			}
			break;
		}
	}

	@Override
	public void renderData(List<Shop> datas) {
		adapter.setDatas(datas);
		showEmpty();
	}

	@Override
	public String getSelectId() {
		return selectId;
	}

	@Override
	public GDPoi getLocation() {
		return gdPoi;
	}

	private void refreshLocation() {
		if(isAdded()){
			// The header is updated only when the fragment is visible and prepared;
			// onResumeProcess covers the other cases.
			if(isVisible && isPrepared){
				headerAdapter.setGdPoi(gdPoi, event);
			}
		}
	}

	public void onEventMainThread(LocationEvent locationEvent) {
		if(locationEvent != null){
			// The type is stored even when it is 0, so the header still gets it while gdPoi keeps
			// its earlier value.
			event  = locationEvent.getEventType();
			// event type 0 carries no usable location
			if(event != 0){
				gdPoi = locationEvent.getPoi();
				// mPresenter is null until process() runs, which then makes the first request
				// itself.
				if(mPresenter != null){
					mPresenter.getShopList();
				}
			}
			refreshLocation();
		}
	}

	@Override
	public void onRvItemClick(ViewParent parent, View itemView, int position) {
		// Position 0 is the header row, so tapping position 1 reads shop 0; a null item posts
		// nothing.
		Shop data = adapter.getItem(position-1);
		if(data != null){
			EventBus.getDefault().post(new SelectShopEvent(data));
		}
	}
}
