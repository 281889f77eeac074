/*
 * Event carrying a GDPoi serialized in the bundle under "poi"; no event type is stored, so
 * getEventType returns 0.
 */
package com.peldadex.shell.external.eventbus;

import android.os.Bundle;

import com.peldadex.shell.bean.address.GDPoi;

public class GDPoiEvent extends BaseBundleEvent
{
	
	public GDPoiEvent(GDPoi poi)
	{
		bundle = new Bundle();
		bundle.putSerializable("poi", poi);
	}
	
	public GDPoi getPoi()
	{
		return bundle == null ? null : (GDPoi)bundle.getSerializable("poi");
	}

}
