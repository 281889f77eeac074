/*
 * Shipping-address picker view. It renders the loaded list, reports the selected address id and is
 * told which address was deleted.
 */
package com.peldadex.shell.ui.home.iview;

import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.ui.base.BaseLoadView;

import java.util.List;

public interface ISelectShipAddressView extends BaseLoadView {
	public void renderData(List<ShipAddress> shipAddressList);
	public String getSelectId();
	
	public void onDeleteSuccess(ShipAddress data);
}
