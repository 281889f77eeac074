// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): the renderer is not rebuilt; a marker kept as state.
package com.amap.api.maps2d.model;

import java.util.List;

public class Marker {

    private final MarkerOptions options;
    private final List<Marker> owner;
    private int pixelX = -1;
    private int pixelY = -1;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    /** Pins the marker to a point on the screen, so it stays there when the camera moves. */
    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }

    public void destroy() {
        owner.remove(this);
    }
}
