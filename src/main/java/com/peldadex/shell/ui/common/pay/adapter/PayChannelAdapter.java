/*
 * Fills one recycler row per PayChannel. The channel's select flag sets the selected state of the
 * check image, its name and description go into two texts, and its logo is set only when the icon
 * resource id is positive.
 */
package com.peldadex.shell.ui.common.pay.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.pay.PayChannel;

public class PayChannelAdapter extends CpxRecyclerViewAdapter<PayChannel> {

    /**
     * Uses the default row layout; the other constructor takes any layout that has the same view
     * ids.
     */
    public PayChannelAdapter(RecyclerView recyclerView){
        super(recyclerView, R.layout.recycle_item_pay_channel);
    }

    public PayChannelAdapter(RecyclerView recyclerView, int itemLayoutId){
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void fillData(CpxViewHolderHelper viewHolderHelper, int position, PayChannel data) {
        ImageView iv_chose = viewHolderHelper.getImageView(R.id.iv_chose);
        // The row's check image follows the item's select flag through the view's selected state.
        iv_chose.setSelected(data.isSelect());
        viewHolderHelper.setText(R.id.tv_pay_channel_name, data.getName());
        viewHolderHelper.setText(R.id.tv_pay_channel_desc, data.getDesc());
        int channelIconResId = data.getIconRes();
        // Icon ids of 0 or less skip the call, leaving iv_pay_logo as it was.
        if( channelIconResId > 0){
            viewHolderHelper.setImageResource(R.id.iv_pay_logo, channelIconResId);
        }
    }
}
