/*
 * The view contract for a cashier screen, which renders a pre-order and shows the currently
 * selected payment channel.
 */
package com.peldadex.shell.ui.common.pay.iview;

import com.peldadex.shell.bean.order.PreOrder;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.ui.order.iview.IBasePayView;

public interface ICashierView extends IBasePayView {
    public void renderData(PreOrder preOrder);

    public void setPayChannelView(PayChannel payChannel);
}
