// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): the renderer is not rebuilt; the map's controls, kept as state.
package com.amap.api.maps2d;

public class UiSettings {

    private int logoPosition;
    private boolean zoomControlsEnabled = true;

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
