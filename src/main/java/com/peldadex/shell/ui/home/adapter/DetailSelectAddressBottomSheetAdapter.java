/*
 * Renders a list of shipping addresses for a bottom sheet and highlights the one whose id matches
 * the stored selection. Each bind fills in the receiver name, phone and formatted address. It then
 * switches the tick visibility, the location icon and the text color between a selected style and
 * an unselected style.
 */
package com.peldadex.shell.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.utils.StringUtils;

public class DetailSelectAddressBottomSheetAdapter extends CpxRecyclerViewAdapter<ShipAddress> {

    /**
     * Id of the highlighted address, compared with each row's id during binding, so a change
     * affects rows only when they are bound again.
     */
    private String selectId;

    public void init(String selectId) {
        this.selectId = selectId;
    }

    /**
     * Stores the new id without notifying the adapter, so the caller must refresh the list for the
     * highlight to move.
     */
    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public DetailSelectAddressBottomSheetAdapter(RecyclerView recyclerView) {
        this(recyclerView, R.layout.recycle_item_detail_bottom_ship_address);
    }

    public DetailSelectAddressBottomSheetAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }


    @Override
    protected void fillData(CpxViewHolderHelper viewHolderHelper, int position, ShipAddress data) {
        viewHolderHelper.setText(R.id.tv_receiver, data.getEmployeeModel().getName());
        viewHolderHelper.setText(R.id.tv_phone, data.getEmployeeModel().getPhone());
        viewHolderHelper.setText(R.id.tv_ship_address_name, data.formatAddress());
        // Both branches set every styled attribute, because a recycled row would otherwise keep
        // the look of the address it showed before. The unselected tick is INVISIBLE, so the row
        // keeps its layout space.
        if (StringUtils.isSameString(data.getId(), selectId)) {
            int selectedColor = ResourceUtils.getColor(R.color.primaryColor);
            viewHolderHelper.setVisibility(R.id.iv_select, View.VISIBLE);
            viewHolderHelper.setImageResource(R.id.iv_location,R.mipmap.location_blue);
            viewHolderHelper.setTextColor(R.id.tv_receiver, selectedColor);
            viewHolderHelper.setTextColor(R.id.tv_phone, selectedColor);
            viewHolderHelper.setTextColor(R.id.tv_ship_address_name, selectedColor);
        } else {
            int selectedColor = ResourceUtils.getColor(R.color.D1);
            viewHolderHelper.setVisibility(R.id.iv_select, View.INVISIBLE);
            viewHolderHelper.setImageResource(R.id.iv_location,R.mipmap.home_location_icon);
            viewHolderHelper.setTextColor(R.id.tv_receiver, selectedColor);
            viewHolderHelper.setTextColor(R.id.tv_phone, selectedColor);
            viewHolderHelper.setTextColor(R.id.tv_ship_address_name, selectedColor);
        }
    }
}
