/*
 * Binds each shop's name, short address, business hours and distance into a shop row whose layout
 * is fixed by the constructor.
 */
package com.peldadex.shell.ui.home.adapter;

import android.support.v7.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.shop.Shop;

public class ShopSelectAdapter extends CpxRecyclerViewAdapter<Shop> {
    private String selectId;

    public ShopSelectAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_shop_select);
    }

    public void setSelectId(String id) {
        selectId = id;
    }

    @Override
    protected void fillData(CpxViewHolderHelper viewHolderHelper, int position, Shop data) {
        Shop item = getItem(position);
        viewHolderHelper.setText(R.id.tv_shop_name, item.getName());
        // Every shop must have a non-null location model.
        viewHolderHelper.setText(R.id.tv_shop_address, item.getLocationModel().getSmallAddress());
        // Concatenating with an empty string turns the value into text; a null value shows as
        // "null".
        viewHolderHelper.setText(R.id.tv_shop_business_time, "" + item.getBusinessTime());
        viewHolderHelper.setText(R.id.tv_shop_distance, "" + item.getDistance());
    }
}
