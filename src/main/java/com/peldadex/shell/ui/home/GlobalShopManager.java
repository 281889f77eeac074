/*
 * Holds one process-wide selection of shop, delivery address and order type in a single static
 * instance. The two onSelect methods set the shop and the type together, and the take-out path
 * takes its shop from the chosen address.
 */
package com.peldadex.shell.ui.home;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.shop.Shop;

public class GlobalShopManager {

	private static GlobalShopManager instance = new GlobalShopManager();
	
	private Shop shop;// 门店信息
	private ShipAddress shipAddress; //配送地址
	/**
	 * Starts at 1 (take-out); onSelectEatInShop sets 2 and onSelectTakeOutShipAddress sets 1.
	 */
	private int placeOrderType = 1;// 订单类型：外卖 或者 堂食

	
	private GlobalShopManager(){}
	
	public static GlobalShopManager getInstance(){
		return instance;
	}
	
	public void onSelectEatInShop(Shop shop){
		this.shop = shop;
		this.placeOrderType = 2;
	}
	
	public void onSelectTakeOutShipAddress(ShipAddress shipAddress){
		this.shipAddress = shipAddress;
		// The address field is stored before this call, so a null address still replaces it and
		// then throws here, leaving the type unchanged.
		setShop(shipAddress.getShopModel());
		this.placeOrderType = 1;
		
	}
	
	
	public ShipAddress getShipAddress() {
		return shipAddress;
	}

	public void setShipAddress(ShipAddress shipAddress) {
		this.shipAddress = shipAddress;
	}

	public void setShop(Shop shop){
		this.shop = shop;
	}
	
	public void setPlaceOrderType(int placeOrderType) {
		this.placeOrderType = placeOrderType;
	}

	public int getPlaceOrderType() {
		return placeOrderType;
	}

	public Shop getShop(){
		return this.shop;
	}
	
	/**
	 * Only shop and address are reset; placeOrderType keeps its last value.
	 */
	public void clear(){
		this.shop = null;
		this.shipAddress = null;
	}
	
	private void logInfo(){
		DebugLog.d("门店=" + shop);
		DebugLog.d("地址=" + shipAddress);
		// Any value other than 1 is printed as eat-in.
		DebugLog.d("类型=" + (placeOrderType == 1 ? "外卖" : "堂食"));
	}
	
}
