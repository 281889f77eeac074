// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): the renderer is not rebuilt; the settings of a new marker.
package com.amap.api.maps2d.model;

public class MarkerOptions {

    float anchorU = 0.5f;
    float anchorV = 1f;
    BitmapDescriptor icon;

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
