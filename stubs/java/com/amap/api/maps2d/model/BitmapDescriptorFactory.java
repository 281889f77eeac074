// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): the renderer is not rebuilt; makes icons from resources.
package com.amap.api.maps2d.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
