/*
 * Process-wide, eagerly created holder for the latest latitude and longitude; the home presenter
 * writes it on each successful location fix, and it stays null until then.
 */
package com.peldadex.shell.ui.home;

import com.peldadex.shell.bean.address.GDLatLng;

public class LocationCache
{

    private static LocationCache instance = new LocationCache();

    private LocationCache()
    {
    }

    public static LocationCache getInstance()
    {
        return instance;
    }

    private GDLatLng latLng;

    public GDLatLng getLatLng()
    {
        return latLng;
    }

    public void setLatLng(GDLatLng latLng)
    {
        this.latLng = latLng;
    }
}
