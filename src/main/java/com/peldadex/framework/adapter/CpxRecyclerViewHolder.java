package com.peldadex.framework.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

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
        // Listeners are installed only when given, so onClick and onLongClick never call a null
        // listener.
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

    @Override
    public void onClick(View v) {
        // getAdapterPosition is the position in the adapter set on the RecyclerView, so headers
        // are counted. It is NO_POSITION (-1) while an update is pending.
        mOnRvItemClickListener.onRvItemClick(mRecyclerView, v, getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View v) {
        return mOnRvItemLongClickListener.onRvItemLongClick(mRecyclerView, v, getAdapterPosition());
    }
}
