/*
 * Bundle event storing an int type under "event" and a ShipAddress under "ship_address", both read
 * back from the bundle.
 */
package com.peldadex.shell.external.eventbus;

import android.os.Bundle;

import com.peldadex.shell.bean.address.ShipAddress;

public class ShipAddressEvent extends BaseBundleEvent
{

	public ShipAddressEvent(int event, ShipAddress shipAddress)
	{
		bundle = new Bundle();
		bundle.putInt("event", event);
		bundle.putSerializable("ship_address", shipAddress);
	}

	public ShipAddress getShipAddress()
	{
		return bundle == null ? null : (ShipAddress)bundle.getSerializable("ship_address");
	}

}
