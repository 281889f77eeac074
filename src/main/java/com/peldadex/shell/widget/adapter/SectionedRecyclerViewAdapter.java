/*
 * Flattens sections into one adapter list, where each section contributes a header, its items and,
 * when the subclass asks, a footer. Every getItemCount call rebuilds three parallel lookup arrays
 * from the abstract count methods. getItemViewType, onBindViewHolder and the public index getters
 * then read those arrays by list position, so they reflect the data as of the last count. The view
 * type picks which create hook runs, and the stored type picks which bind hook receives the cast
 * holder.
 */
package com.peldadex.shell.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 分组列表: 每组一个头部, 若干条目, 可选的尾部
 *
 * @param <H>  头部 ViewHolder
 * @param <VH> 条目 ViewHolder
 * @param <F>  尾部 ViewHolder
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns only these three values, so onCreateItemViewHolder always receives
     * TYPE_ITEM unless a subclass overrides getItemViewType.
     */
    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    // 每个位置所在的组, 在组内的序号(头部尾部为 -1), 以及类型
    private int[] sectionForPosition = new int[0];
    private int[] positionWithinSection = new int[0];
    private int[] typeForPosition = new int[0];
    private int count;

    // 每次取条目数时按当前数据重新计算
    private void setupIndices() {
        // The first pass sizes the arrays: one header per section, plus its items, plus one footer
        // if present. For example, a section with 2 items and a footer followed by a section with
        // 0 items and no footer gives 1+2+1 + 1+0+0 = 5 positions.
        int total = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            total += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        count = total;
        sectionForPosition = new int[total];
        positionWithinSection = new int[total];
        typeForPosition = new int[total];
        // The second pass fills positions in display order. For that example: 0 is the header of
        // s0, 1 is item (0,0), 2 is item (0,1), 3 is the footer of s0 and 4 is the header of s1.
        // Both passes assume the count methods answer the same way.
        int index = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            index = setPosition(index, s, -1, TYPE_SECTION_HEADER);
            for (int i = 0; i < getItemCountForSection(s); i++) {
                index = setPosition(index, s, i, TYPE_ITEM);
            }
            if (hasFooterInSection(s)) {
                index = setPosition(index, s, -1, TYPE_SECTION_FOOTER);
            }
        }
    }

    private int setPosition(int index, int section, int position, int type) {
        sectionForPosition[index] = section;
        positionWithinSection[index] = position;
        typeForPosition[index] = type;
        return index + 1;
    }

    @Override
    public int getItemCount() {
        // Each count call walks every section twice. Lookups made before the next count use the
        // previous arrays.
        setupIndices();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // A position at or beyond the last rebuilt count throws ArrayIndexOutOfBoundsException.
        return typeForPosition[position];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The unchecked casts hold only if the create hooks return H, F and VH for the matching
        // view type.
        int section = sectionForPosition[position];
        int type = typeForPosition[position];
        if (type == TYPE_SECTION_HEADER) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (type == TYPE_SECTION_FOOTER) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, positionWithinSection[position]);
        }
    }

    /**
     * 列表位置所在的组
     */
    public int getSectionIndexFromPosition(int position) {
        return sectionForPosition[position];
    }

    /**
     * 列表位置在组内的序号, 头部与尾部为 -1
     */
    public int getSectionItemIndexFromPosition(int position) {
        return positionWithinSection[position];
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
