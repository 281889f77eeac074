/*
 * Adapter listing order goods for commenting, where each row's CommentGoodsItemView gets the goods
 * and a shared edit flag.
 */
package com.peldadex.shell.ui.order.adapter;

import android.support.v7.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.ui.order.view.CommentGoodsItemView;

/**
 * 评论商品适配器
 */
public class CommentGoodsItemAdapter extends CpxRecyclerViewAdapter<OrderGoods> {

    /**
     * Only the boolean constructor sets this; the layout-id constructor leaves it false.
     */
    private boolean isEdit;

    public CommentGoodsItemAdapter(RecyclerView recyclerView, boolean isEdit) {
        this(recyclerView, R.layout.recycle_item_comment_goods);
        this.isEdit = isEdit;
    }

    public CommentGoodsItemAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }

    @Override
    protected void fillData(CpxViewHolderHelper mHelper, int index, OrderGoods model) {
        CommentGoodsItemView couponView = mHelper.getView(R.id.comment_goods_view);
        // Every row gets the same flag, so the whole list is either editable or read-only.
        couponView.setGoods(model, isEdit);
    }
}
