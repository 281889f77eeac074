/*
 * Loads goods detail for the view's shop, goods and order type, keeps the returned shipping
 * addresses and picks one to show. After each successful load, setSelectShipAddress runs in
 * take-out mode only: it prefers the address stored in GlobalShopManager and falls back to the
 * first list entry. selectShipAddress opens a bottom sheet of addresses. Choosing one whose id
 * differs from the current one stores it globally and posts RefrushAddressShopEvent. addressList
 * and address are shared between the load callback and the picker, so the picker has data only
 * after a load.
 */
package com.peldadex.shell.ui.home.presenter;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.goods.DetailGoods;
import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.external.eventbus.RefrushAddressShopEvent;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.home.GlobalShopManager;
import com.peldadex.shell.ui.home.fragment.DetailSelectAddressBottomSheetFragment;
import com.peldadex.shell.ui.home.fragment.DetailSelectAddressBottomSheetFragment.OnSelectItemClickstener;
import com.peldadex.shell.ui.home.iview.IGoodsDetailView;
import com.peldadex.shell.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsDetailPresenter extends BasePresenter<IGoodsDetailView> {

	/**
	 * Addresses from the latest detail response; null before the first load.
	 */
	private List<ShipAddress> addressList;
	/**
	 * Address currently shown by the view.
	 */
	private ShipAddress address;

	public GoodsDetailPresenter(IGoodsDetailView mView) {
		super(mView);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void loadGoodsInfo(){
		// The order type is sent as a string through concatenation, e.g. 2 becomes "2".
		ShellRetrofit.getInstance().getShellApi().getGoodsDetail(mView.getShopId(), mView.getGoodsId(), mView.getPlaceOrderType() + "", ApiUtils.getCommonParams()) //
				.map(new CpxBaseResponseDataFunc()) //
				.subscribeOn(Schedulers.io()) //
				.observeOn(AndroidSchedulers.mainThread()) //
				.subscribe(new LoadingSubscriber<CpxResponse<DetailGoods>>() {

					@Override
					public void onResponse(CpxResponse<DetailGoods> response) {
						DetailGoods data = response.getData();
						// Stored before the view is notified, so setSelectShipAddress and the
						// picker both see the new list.
						addressList = data.getAddressList();
						mView.onLoadGoodsInfo(data);
						setSelectShipAddress();
					}

					@Override
					public void onError(ApiError error) {
						mView.onLoadError(error);
					}
				});
	}

	private void setSelectShipAddress() {
		GlobalShopManager instance = GlobalShopManager.getInstance();
		// Eat-in and any other order type skip address selection entirely.
		if(instance.getPlaceOrderType() == BusinessConstants.PlaceOrderType.TAKE_OUT){
			ShipAddress shipAddress = instance.getShipAddress();
			if(shipAddress != null){
				address = shipAddress;
			}else if(!CommonUtils.isEmpty(addressList)){
				address = addressList.get(0);
			}else{
				// No address yet: the view keeps the shop's "nearby" line.
				return;
			}
			mView.onSelectShipAddress(address);
		}
	}

	public void selectShipAddress(){
		// The sheet opens only with two or more addresses; a list of one leaves nothing to choose,
		// so nothing happens.
		if(!CommonUtils.isEmpty(addressList) && addressList.size() != 1){

			DetailSelectAddressBottomSheetFragment fragment = DetailSelectAddressBottomSheetFragment.newInstance(address,addressList);
			fragment.setItemClickListener(new OnSelectItemClickstener() {

				@Override
				public void onItemClick(ShipAddress data) {
					if(address != null && data != null){//切换了地址
						// Ids are compared ignoring case. The same id changes nothing globally,
						// but the view is still updated below.
						if(!address.getId().equalsIgnoreCase(data.getId())){
							GlobalShopManager.getInstance().setShipAddress(data);
							/**
							 * 用户地址位置改变，刷新首页
							 */
							EventBus.getDefault().post(new RefrushAddressShopEvent());
						}
					}
					// When address was null, the choice is shown but not stored in
					// GlobalShopManager and no event is posted.
					address = data;
					mView.onSelectShipAddress(address);
				}
			});
			// The sheet is shown in the host activity's R.id.bottomsheet container.
			fragment.show(mActivity.getSupportFragmentManager(), R.id.bottomsheet);
		}
	}
}
