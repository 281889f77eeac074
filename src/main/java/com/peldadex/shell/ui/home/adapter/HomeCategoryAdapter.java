/*
 * Drives a two-level category menu whose groups and child categories come from
 * GoodsCategoryGroupDataProvider, tracking one selected group id and one selected child id. Group
 * clicks, child clicks and scroll-driven sync all go through selectCategory. It collapses the
 * previously selected group, expands the chosen one when it has children, records the new ids and
 * asks the expandable item manager to rebind so the highlights follow. The library's tap-to-expand
 * is turned off, so expansion changes only along this path. Click handlers then report the chosen
 * id to OnItemOpearteListener, while scroll sync does not.
 */
package com.peldadex.shell.ui.home.adapter;

import android.support.annotation.IntRange;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.peldadex.shell.bean.goods.GoodsCategory;
import com.peldadex.shell.ui.home.GoodsCategoryGroupDataProvider;
import com.peldadex.shell.ui.home.view.HomeCategoryChildView;
import com.peldadex.shell.ui.home.view.HomeCategoryGroupView;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import java.util.List;

public class HomeCategoryAdapter  extends AbstractExpandableItemAdapter<HomeCategoryAdapter.MyGroupViewHolder, HomeCategoryAdapter.MyChildViewHolder> implements HomeCategoryChildView.OnChildItemClickListener, HomeCategoryGroupView.OnGroupItemClickListener {
    private OnItemOpearteListener listener;
    private GoodsCategoryGroupDataProvider mProvider;
    private RecyclerViewExpandableItemManager mExpandableItemManager;
    /**
     * An empty string means nothing is selected; the bind methods test for empty before comparing
     * ids, ignoring case.
     */
    private String selectedGroupId;
    private String selectedCategoryId;

    public HomeCategoryAdapter(RecyclerViewExpandableItemManager expandableItemManager, GoodsCategoryGroupDataProvider dataProvider) {
        mExpandableItemManager = expandableItemManager;
        mProvider = dataProvider;
        setHasStableIds(true);
    }


    /**
     * With group 2 selected and expanded, tapping child 1 of group 4 collapses group 2, expands
     * group 4 and stores group 4's id and its child 1's id. A tap inside the group that is already
     * selected collapses it and then expands it again. A group with no children is selected with
     * an empty child id.
     */
    public void selectCategory(int groupPosition, int position) {
        //折叠上次展开
        int positionByGroupId = mProvider.getGroupPositionByCategoryId(selectedGroupId);
        if (positionByGroupId != -1) {
            mExpandableItemManager.collapseGroup(positionByGroupId);
            mExpandableItemManager.notifyGroupItemChanged(positionByGroupId);
        }

        if (isGroupExpanded(groupPosition)) {
            selectedGroupId = mProvider.getGroupItem(groupPosition).getId();
            selectedCategoryId = mProvider.getChildItem(groupPosition, position).getId();
        } else {
            if (mProvider.getChildCount(groupPosition)==0) {
                selectedGroupId = mProvider.getGroupItem(groupPosition).getId();
                selectedCategoryId = "";
            } else {
                mExpandableItemManager.expandGroup(groupPosition);
                selectedGroupId = mProvider.getGroupItem(groupPosition).getId();
                selectedCategoryId = mProvider.getChildItem(groupPosition, position).getId();
            }

        }
        // Rebinds the group and all of its children so that both the group highlight and the child
        // highlight update.
        mExpandableItemManager.notifyGroupAndChildrenItemsChanged(groupPosition);

    }

    /**
     * Selecting a group picks its first child, so a group that has children reports child 0 as the
     * selected category.
     */
    private void selectGroup(int groupPosition) {
        selectCategory(groupPosition, 0);
    }

    private boolean isGroupExpanded(int groupPosition) {
        return mExpandableItemManager.isGroupExpanded(groupPosition);
    }

    public boolean isEmpty() {
        return mProvider.getGroupCount() == 0;
    }


    private interface Expandable extends ExpandableItemConstants {
    }

    public static class MyGroupViewHolder extends AbstractExpandableItemViewHolder {
        public HomeCategoryGroupView item;

        public MyGroupViewHolder(View v) {
            super(v);
            item = (HomeCategoryGroupView) v;
        }
    }

    public static class MyChildViewHolder extends AbstractExpandableItemViewHolder {
        public HomeCategoryChildView item;

        public MyChildViewHolder(View v) {
            super(v);
            item = (HomeCategoryChildView) v;
        }
    }

    @Override
    public int getGroupCount() {
        return mProvider.getGroupCount();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return mProvider.getChildCount(groupPosition);
    }

    /**
     * Ids are positions, so they match the same item only while the provider's order is unchanged.
     * setDatas removes and then inserts the whole range instead of changing it in place.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        HomeCategoryGroupView item = new HomeCategoryGroupView(parent.getContext());
        item.setOnGroupItemClickListener(this);
        return new MyGroupViewHolder(item);
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        HomeCategoryChildView item = new HomeCategoryChildView(parent.getContext());
        item.setOnGroupItemClickListener(this);
        return new MyChildViewHolder(item);
    }

    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, int groupPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        GoodsCategory groupItem = mProvider.getGroupItem(groupPosition);
        holder.item.setCategoryInfo(groupItem);
        holder.item.setPosition(groupPosition);
        if (!TextUtils.isEmpty(selectedGroupId) && groupItem.getId().equalsIgnoreCase(selectedGroupId)) {
            holder.item.setGroupSelect(true);
        } else {
            holder.item.setGroupSelect(false);
        }
    }

    @Override
    public void onBindChildViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        GoodsCategory category = mProvider.getChildItem(groupPosition, childPosition);
        holder.item.setCategoryInfo(category);
        holder.item.setPosition(groupPosition, childPosition);
        if (!TextUtils.isEmpty(selectedCategoryId) && category.getId().equalsIgnoreCase(selectedCategoryId)) {
            holder.item.setCategorySelect(true);
        } else {
            holder.item.setCategorySelect(false);
        }
    }


    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return false;
    }

    /**
     * Clearing first reports removal of the old group count, then the new groups are reported as
     * inserted from 0. A null list leaves the menu empty and keeps the old selection ids.
     */
    public void setDatas(List<GoodsCategory> datas) {
        clearGroupItems();
        if (datas != null) {
            mProvider.setData(datas);
            mExpandableItemManager.notifyGroupItemRangeInserted(0, mProvider.getGroupCount());
            selectedGroupId = "";
            selectedCategoryId = "";
        }

    }

    public void clearGroupItems() {
        int groupCount = mProvider.getGroupCount();
        mProvider.clear();
        mExpandableItemManager.notifyGroupItemRangeRemoved(0, groupCount);
    }

    public void setOnItemOpearteListener(OnItemOpearteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChildItemClick(int groupPosition, int position) {
        selectCategory(groupPosition, position);
        if (listener != null) {
            listener.onSelectCategory(selectedCategoryId);
        }
    }

    @Override
    public void onGroupItemClick(int position) {
        selectGroup(position);
        if (listener != null) {
            if (TextUtils.isEmpty(selectedCategoryId)) {
                listener.onSelectCategory(selectedGroupId);
            } else {
                listener.onSelectCategory(selectedCategoryId);
            }
        }
    }

    /**
     * Returns early for empty ids and ids already selected, which stops scroll updates from
     * collapsing and re-expanding the current group. A group id selects that group and its first
     * child. A child id is selected only when both its group position and its position within the
     * group are found.
     */
    public void onScrollSelectCategory(String categoryId) {
        if (TextUtils.isEmpty(categoryId)||categoryId.equalsIgnoreCase(selectedGroupId)||categoryId.equalsIgnoreCase(selectedCategoryId)) {
            return;
        }
        int groupPosition = mProvider.getGroupPositionByCategoryId(categoryId);
        boolean group = mProvider.isGroup(categoryId);
        if (group) {
            selectGroup(groupPosition);
        } else {
            int itemPosition = mProvider.getPositionByCategoryId(categoryId);
            if (itemPosition != -1 && groupPosition != -1) {
                selectCategory(groupPosition,itemPosition);
            }
        }
    }

    public interface OnItemOpearteListener {
        void onSelectCategory(String categoryId);
    }
}
