/*
 * Adapter for a read-only list of order goods: each row uses the comment-detail layout and hands
 * its OrderGoods to the row's CommentDetailGoodsItemView.
 */
package com.peldadex.shell.ui.order.adapter;

import android.support.v7.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.ui.order.view.CommentDetailGoodsItemView;

/**
 * 评论商品适配器
 */
public class CommentDetailGoodsItemAdapter extends CpxRecyclerViewAdapter<OrderGoods> {

    public CommentDetailGoodsItemAdapter(RecyclerView recyclerView) {
        // The single-argument constructor uses the default row layout; the second one allows a
        // different layout that must still contain comment_goods_view.
        this(recyclerView, R.layout.recycle_item_comment_detail_goods);
    }

    public CommentDetailGoodsItemAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }

    @Override
    protected void fillData(CpxViewHolderHelper mHelper, int index, OrderGoods model) {
        CommentDetailGoodsItemView couponView = mHelper.getView(R.id.comment_goods_view);
        couponView.setGoods(model);
    }
}
