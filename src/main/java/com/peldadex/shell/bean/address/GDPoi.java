/*
 * Serializable place with a name, full and short address, city code, coordinates and a dispatch
 * flag. It is either created empty and filled by setters, or built from an AMapLocation, which
 * fills the name, address, city code and coordinates.
 */
package com.peldadex.shell.bean.address;

import com.amap.api.location.AMapLocation;

import java.io.Serializable;

/**
 * 高德地点.
 */
public class GDPoi implements Serializable {
    private String name;
    // 完整地址
    private String address;
    // 简短地址
    private String smallAddress;
    private String citycode;
    private GDLatLng location;
    // 是否在配送范围内
    private boolean canDispatch;

    public GDPoi() {
    }

    /**
     * smallAddress stays null and canDispatch stays false here, so they must be set afterwards.
     * The location argument must not be null.
     */
    public GDPoi(AMapLocation location) {
        this.name = location.getPoiName();
        this.address = location.getAddress();
        this.citycode = location.getCityCode();
        // The coordinates are copied into a new GDLatLng, so the place keeps no reference to the
        // AMapLocation.
        this.location = new GDLatLng(location.getLatitude(), location.getLongitude());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSmallAddress() {
        return smallAddress;
    }

    public void setSmallAddress(String smallAddress) {
        this.smallAddress = smallAddress;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public GDLatLng getLocation() {
        return location;
    }

    public void setLocation(GDLatLng location) {
        this.location = location;
    }

    /**
     * A new instance reports false until setCanDispatch is called.
     */
    public boolean isCanDispatch() {
        return canDispatch;
    }

    public void setCanDispatch(boolean canDispatch) {
        this.canDispatch = canDispatch;
    }
}
