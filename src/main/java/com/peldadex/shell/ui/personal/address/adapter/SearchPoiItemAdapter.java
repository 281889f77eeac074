/*
 * Fills each keyword-search row with the place's name and address and colors the name by dispatch
 * availability, like the nearby-place adapter but with no location marker.
 */
package com.peldadex.shell.ui.personal.address.adapter;

import android.support.v7.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.GDPoi;

public class SearchPoiItemAdapter extends CpxRecyclerViewAdapter<GDPoi> {

    public SearchPoiItemAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_search_poi);
    }

    public SearchPoiItemAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void fillData(CpxViewHolderHelper viewHolderHelper, int position, GDPoi data) {
        viewHolderHelper.setText(R.id.tv_poi_name, data.getName());
        viewHolderHelper.setText(R.id.tv_poi_address, data.getAddress());
        // Both branches set a color, so a recycled row never keeps the previous place's D1 or D3
        // name color.
        if(data.isCanDispatch()){
            viewHolderHelper.setTextColorRes(R.id.tv_poi_name, R.color.D1);
        }else{
            viewHolderHelper.setTextColorRes(R.id.tv_poi_name, R.color.D3);
        }
    }
}
