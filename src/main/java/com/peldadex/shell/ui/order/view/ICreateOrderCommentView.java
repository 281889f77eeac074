/*
 * Screen contract for writing an order comment: it reports the order id, type, from value and
 * entered text, and accepts star options, an anonymous flag and template data to render.
 */
package com.peldadex.shell.ui.order.view;

import com.peldadex.shell.bean.order.CommentOption;
import com.peldadex.shell.network.response.OrderCommentTemplateResponse;
import com.peldadex.shell.ui.base.BaseLoadView;

public interface ICreateOrderCommentView extends BaseLoadView {

    String getOrderId();

    int getOrderType();

    int getFrom();

    String getCommentText();

    void setStarCommentView(CommentOption commentOption);

    void setAnonymousView(boolean enable);

    void renderData(OrderCommentTemplateResponse response);
}
