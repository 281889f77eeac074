/*
 * Base adapter for ListView- and GridView-style views. Items live in mDatas, and getView gets a
 * recycled or newly inflated holder through CpxAdapterViewHolder. It then hands the holder's
 * helper, the position and the item to the subclass's fillData. Item ids are simply the positions.
 */
package com.peldadex.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * AdapterView（ListView、GridView 等）的通用 Adapter
 *
 * @param <T>
 */
public abstract class CpxAdapterViewAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected final int mItemLayoutId;
    /**
     * Starts empty, so getCount is 0 until a subclass fills or replaces the list.
     */
    protected List<T> mDatas = new ArrayList<>();

    public CpxAdapterViewAdapter(Context context, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder stored on convertView when the list supplies one, and otherwise
        // inflates mItemLayoutId.
        CpxAdapterViewHolder viewHolder = CpxAdapterViewHolder.dequeueReusableAdapterViewHolder(convertView, parent,
                mItemLayoutId);
        fillData(viewHolder.getViewHolderHelper(), position, getItem(position));
        return viewHolder.getConvertView();
    }

    protected abstract void fillData(CpxViewHolderHelper viewHolderHelper, int position, T data);
}
