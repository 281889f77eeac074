/*
 * Contract the add/edit presenter reads: the address to submit, a shop id, and whether the address
 * is new.
 */
package com.peldadex.shell.ui.personal.address.iview;

import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.ui.base.BaseView;

public interface IAddEditShipAddressView extends BaseView {

    ShipAddress getNewShipAddress();

    String getShopId();

    boolean isNewShipAddress();

}
