/*
 * Base adapter that holds header and footer views in two lists and answers position questions from
 * their sizes. Adapter positions run headers first, then data, then footers; CpxRecyclerViewHolder
 * uses getHeaderCount to turn an adapter position into a data position.
 */
package com.peldadex.framework.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 带头部、底部 View 的 RecyclerView Adapter 基类
 */
public abstract class ExRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final List<View> mHeaderViews = new ArrayList<>();
    protected final List<View> mFooterViews = new ArrayList<>();

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    public boolean isHeader(int position) {
        // With two headers, positions 0 and 1 are headers.
        return position < mHeaderViews.size();
    }

    public boolean isFooter(int position) {
        // Counts back from getItemCount: with an item count of 10 and 2 footers, positions 8 and 9
        // are footers.
        return position >= getItemCount() - mFooterViews.size();
    }
}
