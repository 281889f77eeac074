/*
 * Shows payment channels as a bottom sheet list whose bottom button reads cancel. The list is
 * passed as a JSON string in the arguments and parsed back into new objects in getDatas. Tapping a
 * row makes it the only selected channel and notifies the listener only when the selection
 * changed. The sheet is then dismissed in every case.
 */
package com.peldadex.shell.ui.common.pay.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.ui.common.fragment.BaseBottomSheetListFragment;
import com.peldadex.shell.ui.common.pay.adapter.PayChannelAdapter;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;

import java.util.List;

public class PayChannelBottomSheetFragment extends BaseBottomSheetListFragment<PayChannel> {
    private OnPayChannelClickListener payChannelClickListener;

    public static PayChannelBottomSheetFragment newInstance(List<PayChannel> payChannelList) {
        PayChannelBottomSheetFragment fragment = new PayChannelBottomSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("json", JSONObject.toJSONString(payChannelList));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // Only the label is set here; the bottom bar's visibility is left to the base sheet.
        tv_cancel.setText(R.string.cancel);
    }

    @Override
    public List<PayChannel> getDatas() {
        String json = getArguments().getString("json");
        // An absent or empty json argument yields null rather than an empty list.
        return TextUtils.isEmpty(json) ? null : JSONObject.parseArray(json, PayChannel.class);
    }

    @Override
    public String getTitle() {
        return StringUtils.getString(R.string.pay_channle_bottom_sheet_title);
    }

    @Override
    public CpxRecyclerViewAdapter<PayChannel> getAdapter() {
        return new PayChannelAdapter(rv);
    }

    @Override
    public void onRvItemClick(ViewParent parent, View itemView, int position) {
        super.onRvItemClick(parent, itemView, position);
        PayChannel payChannel = adapter.getItem(position);
        boolean chose = chosePayChannel(payChannel);
        // No callback fires when the tapped row was already selected or the adapter list is empty,
        // yet the sheet still closes.
        if (chose && payChannelClickListener != null) {
            payChannelClickListener.onChosePayChannel(payChannel);
        }
        dismiss();
    }

    /**
     * Sets the select flag on each channel with the tapped id and clears every other one. For
     * example, with B selected, tapping A sets A to true and B to false and returns true; tapping
     * a selected row returns false and changes nothing.
     */
    private boolean chosePayChannel(PayChannel choosePayChannel) {
        boolean hasChange = false;
        if (!choosePayChannel.isSelect()) {
            List<PayChannel> payChannels = adapter.getDatas();

            if (!CommonUtils.isEmpty(payChannels)) {
                for (PayChannel payChannel : payChannels) {
                    if (StringUtils.isSameString(choosePayChannel.getId(), payChannel.getId())) {
                        payChannel.setSelect(true);
                    } else {
                        payChannel.setSelect(false);
                    }
                }
                hasChange = true;
            }
        }
        return hasChange;
    }

    public void setPayChannelClickListener(OnPayChannelClickListener payChannelClickListener) {
        this.payChannelClickListener = payChannelClickListener;
    }

    public interface OnPayChannelClickListener {
        public void onChosePayChannel(PayChannel payChannel);
    }
}
