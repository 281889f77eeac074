/*
 * Fills each nearby-place row with the place's name and address, shows a location marker on the
 * first row only, and colors the name by whether the place can be dispatched to. The one-argument
 * constructor uses the POI row layout; the other takes any layout holding the same view ids.
 */
package com.peldadex.shell.ui.personal.address.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.GDPoi;

public class PoiItemAdapter extends CpxRecyclerViewAdapter<GDPoi> {

    public PoiItemAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_poi);
    }

    public PoiItemAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void fillData(CpxViewHolderHelper viewHolderHelper, int position, GDPoi data) {
        viewHolderHelper.setText(R.id.tv_poi_name, data.getName());
        viewHolderHelper.setText(R.id.tv_poi_address, data.getAddress());
        // INVISIBLE keeps the marker's space, so every row lays out its text the same way whether
        // or not the marker shows.
        if (position == 0) {
            viewHolderHelper.setVisibility(R.id.iv_location, View.VISIBLE);
        } else {
            viewHolderHelper.setVisibility(R.id.iv_location, View.INVISIBLE);
        }

        if(data.isCanDispatch()){
            viewHolderHelper.setTextColorRes(R.id.tv_poi_name, R.color.D1);
        }else{
            viewHolderHelper.setTextColorRes(R.id.tv_poi_name, R.color.D3);
        }
    }
}
