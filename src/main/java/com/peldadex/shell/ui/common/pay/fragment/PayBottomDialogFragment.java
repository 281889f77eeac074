/*
 * Shows payment channels as a bottom dialog list with a confirm button that displays the amount.
 * The channel list travels as a JSON string in the fragment arguments, and getDatas parses it back
 * into fresh objects, so selection flags set here live only on the adapter's copies. Tapping a row
 * makes it the only selected channel and redraws the list. Confirm passes the selected channel to
 * the pay listener, while the close icon and the back key go to the close listener instead of
 * dismissing the dialog.
 */
package com.peldadex.shell.ui.common.pay.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.ui.common.fragment.BaseBottomDialogListFragment;
import com.peldadex.shell.ui.common.pay.adapter.PayChannelAdapter;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;

import java.util.List;

public class PayBottomDialogFragment extends BaseBottomDialogListFragment<PayChannel> implements View.OnClickListener {
    /**
     * Receives the confirm tap; when it is null, confirm does nothing.
     */
    private OnPayChannelClickListener payChannelClickListener;
    /**
     * Receives close icon taps and back presses; when it is null, back is still consumed and the
     * dialog stays open.
     */
    private OnCloseListener           closeListener;

    /**
     * Serializes the list to JSON because the arguments bundle stores it as a string; the amount
     * is stored as given and is only formatted into the confirm label.
     */
    public static PayBottomDialogFragment newInstance(List<PayChannel> payChannelList, String amount) {
        PayBottomDialogFragment fragment = new PayBottomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("json", JSONObject.toJSONString(payChannelList));
        bundle.putString("amount", amount);
        fragment.setArguments(bundle);
        return fragment;
    }

    public String getPayAmount() {
        return getArguments().getString("amount");
    }

    @Override
    protected void initView() {
        super.initView();
        iv_close.setVisibility(View.VISIBLE);
        // The bottom bar is shown in the primary color, and its tv_cancel, with white text, serves
        // as the confirm button here.
        ll_bottom.setBackgroundColor(ResourceUtils.getColor(R.color.primaryColor));
        ll_bottom.setVisibility(View.VISIBLE);
        // For example, an amount of "12.50" is inserted into the confirm_pay string resource
        // through StringUtils.formatString.
        tv_cancel.setText(StringUtils.formatString(R.string.confirm_pay, getPayAmount()));
        tv_cancel.setTextColor(ResourceUtils.getColor(R.color.white));
    }

    @Override
    protected void setListener() {
        super.setListener();
        tv_cancel.setOnClickListener(this);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 监听返回键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (closeListener != null) {
                        closeListener.onClose(PayBottomDialogFragment.this);
                    }
                    // Returning true consumes the back key, so the dialog is not dismissed by it
                    // and closing is left to the close listener.
                    return true;
                }
                return false;
            }
        });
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
        // Only a real change triggers notifyDataSetChanged; tapping the row that is already
        // selected leaves the list untouched.
        boolean chose = chosePayChannel(payChannel);
        if (chose) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the first channel whose select flag is set, in list order, or null when none is
     * selected or the list is empty.
     */
    private PayChannel getChosePayChannel() {
        List<PayChannel> payChannels = adapter.getDatas();
        if (!CommonUtils.isEmpty(payChannels)) {
            for (PayChannel payChannel : payChannels) {
                if (payChannel.isSelect()) {
                    return payChannel;
                }
            }
        }
        return null;
    }

    /**
     * Marks every channel whose id matches the tapped one as selected and clears all others.
     * Returns true only when the tapped channel was not already selected and the list is
     * non-empty. For example, with A selected and B and C unselected, tapping C sets A and B to
     * false and C to true and returns true; tapping C again returns false.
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

    @Override
    protected boolean closeableOnTouchOutside() {
        // Touches outside the dialog do not close it, so closing goes through the close icon or
        // the back key.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel: {
                if (payChannelClickListener != null) {
                    // The selected channel is null when no row is selected, and it is passed on as
                    // is, so listeners must handle null.
                    PayChannel choosePayChannel = getChosePayChannel();
                    payChannelClickListener.onChosePayChannel(choosePayChannel);
                }
                break;
            }
            case R.id.iv_close: {
                if (closeListener != null) {
                    closeListener.onClose(this);
                }
                break;
            }
        }
    }

    public void setPayChannelClickListener(OnPayChannelClickListener payChannelClickListener) {
        this.payChannelClickListener = payChannelClickListener;
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface OnPayChannelClickListener {
        public void onChosePayChannel(PayChannel payChannel);
    }

    public interface OnCloseListener {
        public void onClose(PayBottomDialogFragment fragment);
    }
}
