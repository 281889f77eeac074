/*
 * Exposes the payment channel list, amount, order id and from value that users of a channel
 * selection screen read.
 */
package com.peldadex.shell.ui.common.pay.iview;

import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.ui.base.BaseView;

import java.util.List;

public interface IPayChannelSelectView extends BaseView {
    public List<PayChannel> getPayChannelList();

    public String getPayAmount();

    public String getOrderId();

    public int getFrom();
}
