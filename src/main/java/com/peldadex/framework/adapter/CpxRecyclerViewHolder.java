/*
 * Wraps one RecyclerView item view and turns its clicks and long clicks into listener calls that
 * carry the item's data position, not its adapter position. The constructor registers itself on
 * the item view only for listeners that are non-null. It also builds a CpxViewHolderHelper bound
 * to the same list and holder, so child-view clicks report the same data position.
 */
package com.peldadex.framework.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldadex.framework.widget.recyclerview.ExRecyclerViewAdapter;

/**
 * RecyclerView 的 ViewHolder，把条目点击、长按转给对应监听
 */
public class CpxRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnLongClickListener {

    private final RecyclerView mRecyclerView;
    private final CpxViewHolderHelper mViewHolderHelper;
    private final CpxOnRvItemClickListener mOnRvItemClickListener;
    private final CpxOnRvItemLongClickListener mOnRvItemLongClickListener;

    public CpxRecyclerViewHolder(RecyclerView recyclerView, View itemView,
                                 CpxOnRvItemClickListener onRvItemClickListener,
                                 CpxOnRvItemLongClickListener onRvItemLongClickListener) {
        super(itemView);
        mRecyclerView = recyclerView;
        mOnRvItemClickListener = onRvItemClickListener;
        mOnRvItemLongClickListener = onRvItemLongClickListener;
        mViewHolderHelper = new CpxViewHolderHelper(recyclerView, this);
        if (onRvItemClickListener != null) {
            itemView.setOnClickListener(this);
        }
        if (onRvItemLongClickListener != null) {
            itemView.setOnLongClickListener(this);
        }
    }

    public CpxViewHolderHelper getViewHolderHelper() {
        return mViewHolderHelper;
    }

    /**
     * 条目在数据中的位置：列表设的是带头部的 Adapter 时，去掉头部的个数
     */
    public int getDataPosition() {
        // Header rows are subtracted only when the adapter extends ExRecyclerViewAdapter: with two
        // headers, adapter position 5 gives data position 3. If getAdapterPosition returns
        // NO_POSITION (-1), the result is negative.
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        int headerCount = adapter instanceof ExRecyclerViewAdapter ? ((ExRecyclerViewAdapter) adapter).getHeaderCount() : 0;
        return getAdapterPosition() - headerCount;
    }

    @Override
    public void onClick(View v) {
        // This is only reached when a click listener was given, because the item view is
        // registered as listener only in that case.
        mOnRvItemClickListener.onRvItemClick(mRecyclerView, v, getDataPosition());
    }

    @Override
    public boolean onLongClick(View v) {
        return mOnRvItemLongClickListener.onRvItemLongClick(mRecyclerView, v, getDataPosition());
    }
}
