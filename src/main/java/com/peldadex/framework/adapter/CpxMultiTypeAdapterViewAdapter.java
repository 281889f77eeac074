/*
 * An AdapterView adapter whose rows can use different layouts, with a MultiTypeSupport object
 * supplying the layout, view type and type count for each position. getView takes the layout for
 * the position, gets a CpxAdapterViewHolder for it from the recycled convertView, and passes the
 * holder's helper to the inherited fillData.
 */
package com.peldadex.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 支持多种Item布局的AdapterView的Adapter，请在AdapterView的Adatper中使用此Adapter
 *
 * @param <T>
 */
public abstract class CpxMultiTypeAdapterViewAdapter<T> extends CpxAdapterViewAdapter<T> {
    private MultiTypeSupport<T> mMultiTypeSupport;

    public CpxMultiTypeAdapterViewAdapter(Context context, MultiTypeSupport<T> multiTypeSupport) {
        // -1 goes to the parent as the single item layout because the layout for each row comes
        // from MultiTypeSupport.getLayoutId instead.
        super(context, -1);
        this.mMultiTypeSupport = multiTypeSupport;
        if (mMultiTypeSupport == null) {
            throw new IllegalArgumentException("MultiTypeSupport can not be null");
        }
    }

    @Override
    public int getViewTypeCount() {
        // AdapterView expects every value from getItemViewType to lie between 0 and this count
        // minus one, so the MultiTypeSupport implementation must keep the two consistent.
        return mMultiTypeSupport != null ? mMultiTypeSupport.getViewTypeCount() : super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mMultiTypeSupport != null ? mMultiTypeSupport.getItemViewType(position, mDatas.get(position)) : super
                .getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (mMultiTypeSupport == null) {
            view = super.getView(position, convertView, parent);
        } else {
            // The layout is chosen per row from both the position and its data item, so items of
            // one class can still get different layouts.
            int layoutId = mMultiTypeSupport.getLayoutId(position, getItem(position));
            CpxAdapterViewHolder viewHolder = CpxAdapterViewHolder.dequeueReusableAdapterViewHolder(convertView, parent,
                    layoutId);
            fillData(viewHolder.getViewHolderHelper(), position, getItem(position));
            view = viewHolder.getConvertView();
        }
        return view;
    }
}
