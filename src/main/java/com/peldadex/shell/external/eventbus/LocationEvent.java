/*
 * Bundle event for location progress: it stores a type under "event", matching the constants
 * below, and a GDPoi under "poi".
 */
package com.peldadex.shell.external.eventbus;

import android.os.Bundle;

import com.peldadex.shell.bean.address.GDPoi;

public class LocationEvent extends BaseBundleEvent
{

	public static final int LOCATIONING = 0;			//正在定位
	public static final int LOCATION_SUCCESS = 1;		//定位成功
	public static final int LOCATION_FAILED = 2;		//定位失败

	public LocationEvent(int type, GDPoi poi)
	{
		bundle = new Bundle();
		bundle.putInt("event", type);
		bundle.putSerializable("poi", poi);
	}

	public GDPoi getPoi()
	{
		return bundle == null ? null : (GDPoi)bundle.getSerializable("poi");
	}

}
