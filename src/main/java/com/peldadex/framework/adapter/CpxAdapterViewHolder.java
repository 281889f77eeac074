/*
 * Inflates an item layout once and stores itself as that View's tag. Later calls with a recycled
 * convertView recover the same holder and its CpxViewHolderHelper instead of inflating again.
 */
package com.peldadex.framework.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * AdapterView 的 ViewHolder，保存在条目 View 的 tag 中以便复用
 */
public class CpxAdapterViewHolder {

    private final View mConvertView;
    private final CpxViewHolderHelper mViewHolderHelper;

    private CpxAdapterViewHolder(ViewGroup parent, int layoutId) {
        // Inflated with attachToRoot false: the AdapterView attaches it, while the parent still
        // supplies its layout params.
        mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // dequeueReusableAdapterViewHolder casts this tag back, so a convertView whose tag was
        // replaced would fail with a ClassCastException.
        mConvertView.setTag(this);
        mViewHolderHelper = new CpxViewHolderHelper(parent, mConvertView);
    }

    /**
     * convertView 为空时创建新的 ViewHolder，否则取出复用
     */
    public static CpxAdapterViewHolder dequeueReusableAdapterViewHolder(View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new CpxAdapterViewHolder(parent, layoutId);
        }
        return (CpxAdapterViewHolder) convertView.getTag();
    }

    public CpxViewHolderHelper getViewHolderHelper() {
        return mViewHolderHelper;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
