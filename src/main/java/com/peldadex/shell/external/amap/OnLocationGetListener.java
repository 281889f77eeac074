/*
 * Callback pair through which LocationManager reports a location fix or an error message.
 */
package com.peldadex.shell.external.amap;

import com.peldadex.shell.bean.address.GDPoi;

public interface OnLocationGetListener {
    public void onLocationSuccess(GDPoi poi);
    public void onLocationFailed(String error);
}
