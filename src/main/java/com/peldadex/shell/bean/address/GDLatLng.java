/*
 * Serializable latitude and longitude pair that toLatLng turns into the AMap 2D map LatLng type.
 */
package com.peldadex.shell.bean.address;

import com.amap.api.maps2d.model.LatLng;

import java.io.Serializable;

/**
 * 经纬度.
 */
public class GDLatLng implements Serializable {
    private double latitude;
    private double longitude;

    /**
     * Leaves both coordinates at 0.0 until they are set.
     */
    public GDLatLng() {
    }

    public GDLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public LatLng toLatLng() {
        // Makes a new LatLng on each call, so later changes to this object do not alter a value
        // already returned.
        return new LatLng(latitude, longitude);
    }
}
