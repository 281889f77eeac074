/*
 * Contract for the location-confirm screen: supplies shop id and POI, receives nearby places, and
 * hears when loading starts.
 */
package com.peldadex.shell.ui.personal.address.iview;

import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.ui.base.BaseLoadView;

import java.util.List;

public interface IConfirmShipAddressView extends BaseLoadView {

    String getShopId();

    GDPoi getPoi();

    void renderData(List<GDPoi> pois);

    void loadStart();
}
