/*
 * Screen contract for a comment detail: it reports the order id and type, then renders the detail
 * it is given.
 */
package com.peldadex.shell.ui.order.view;

import com.peldadex.shell.bean.order.OrderCommentDetail;
import com.peldadex.shell.ui.base.BaseLoadView;

public interface IOrderCommentDetailView extends BaseLoadView {

    String getOrderId();

    int getOrderType();

    void renderData(OrderCommentDetail detail);
}
