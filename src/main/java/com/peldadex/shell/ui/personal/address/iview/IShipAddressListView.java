/*
 * Contract for the address list screen: receives the loaded addresses and the address whose
 * deletion the server accepted.
 */
package com.peldadex.shell.ui.personal.address.iview;

import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.ui.base.BaseLoadView;

import java.util.List;

public interface IShipAddressListView extends BaseLoadView {

    void renderData(List<ShipAddress> shipAddresses);

    void onDeleteSuccess(ShipAddress address);

}
