/*
 * Contract for keyword place search: supplies shop and city codes, receives results or null to
 * clear them.
 */
package com.peldadex.shell.ui.personal.address.iview;

import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.ui.base.BaseLoadView;

import java.util.List;

public interface ISearchPoiView extends BaseLoadView{

    void renderData(List<GDPoi> pois);

    String getShopId();

    String getCityCode();

    void loadStart();
}
