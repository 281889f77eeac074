/*
 * A RecyclerView adapter that mixes section header rows with content rows, based on the isHeader
 * flag of each SectionEntity in the data list. The view type comes from that flag.
 * onCreateViewHolder inflates the header layout for header rows and leaves content rows to the
 * parent adapter. fillData works out the type again and sends each row to convertHead or convert.
 */
package com.peldadex.framework.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.peldadex.framework.adapter.entity.SectionEntity;

/**
 * 用于实现带标题的RecyclerView
 *
 * @param <T> 分区数据的类型
 */
public abstract class CpxSectionRecycleViewAdapter<T extends SectionEntity> extends CpxRecyclerViewAdapter {
    protected int mSectionHeadResId;
    /**
     * Content rows use type 0, so for data [header A, item, item, header B] the types are 1, 0, 0,
     * 1.
     */
    protected static final int SECTION_HEADER_VIEW = 1;

    /**
     * @param recyclerView
     * @param itemLayoutId    Content View id
     * @param sectionHeadResId Head View id
     */
    public CpxSectionRecycleViewAdapter(RecyclerView recyclerView, int itemLayoutId, int sectionHeadResId) {
        super(recyclerView, itemLayoutId);
        mSectionHeadResId = sectionHeadResId;
    }

    @Override
    public int getItemViewType(int position) {
        // Every element of mDatas must be a SectionEntity, or this cast fails.
        return ((T) mDatas.get(position)).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    public CpxRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CpxRecyclerViewHolder holder;
        if (viewType == SECTION_HEADER_VIEW) {
            // Header holders get the same item click and long-click listeners as content rows, but
            // are built here from mSectionHeadResId instead of the item layout.
            holder = new CpxRecyclerViewHolder(mRecyclerView, getItemView(mSectionHeadResId, parent), mOnRvItemClickListener, mOnRvItemLongClickListener);
            holder.getViewHolderHelper().setOnItemChildClickListener(mOnItemChildClickListener);
            holder.getViewHolderHelper().setOnItemChildLongClickListener(mOnItemChildLongClickListener);
            // Runs after the child listeners are attached, so a subclass can bind extra listeners
            // to header children; the default does nothing.
            setHeaderChildListener(holder.getViewHolderHelper());
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }

        return holder;
    }

    @Override
    protected void fillData(CpxViewHolderHelper viewHolderHelper, int position, Object data) {
        // The type is worked out again from the position rather than read from the holder, so it
        // follows the current isHeader flag of the data.
        int viewType = getItemViewType(position);
        switch (viewType) {

            case SECTION_HEADER_VIEW:
                convertHead(viewHolderHelper, (T) data);
                break;
            default:
                convert(viewHolderHelper, (T) data);
                break;
        }
    }

    protected void setHeaderChildListener(CpxViewHolderHelper viewHolderHelper) {

    }

    protected abstract void convertHead(CpxViewHolderHelper viewHolderHelper, T data);

    protected abstract void convert(CpxViewHolderHelper viewHolderHelper, T data);
}
