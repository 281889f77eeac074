/*
 * Event carrying a ShipAddress in a plain field instead of in the bundle.
 */
package com.peldadex.shell.external.eventbus;

import com.peldadex.shell.bean.address.ShipAddress;

public class SelectShipAddressEvent extends BaseBundleEvent
{
	private ShipAddress shipAddress;

	public SelectShipAddressEvent(int event)
	{
		super(event);
	}
	/**
	 * This constructor leaves the bundle null, so getEventType returns 0 for address events.
	 */
	public SelectShipAddressEvent(ShipAddress shipAddress)
	{
		this.shipAddress = shipAddress;
	}
	public ShipAddress getShipAddress() {
		return shipAddress;
	}

	public void setShipAddress(ShipAddress shipAddress) {
		this.shipAddress = shipAddress;
	}
}
