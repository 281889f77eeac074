// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): the renderer is not rebuilt; how the own-location dot would be drawn.
package com.amap.api.maps2d.model;

public class MyLocationStyle {

    private int type;
    private BitmapDescriptor icon;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
