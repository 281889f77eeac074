/*
 * Caches the child views of one item view by id and offers setters for text, colors, images and
 * visibility that each return the helper, so calls can be chained. The helper is built either for
 * an AdapterView row or, through the second constructor, for a CpxRecyclerViewHolder, and that
 * choice decides how a child click is turned into a position. Child views opt in through
 * setOnItemChildClickListener(int). After that, their clicks pass through onClick here on to the
 * registered CpxOnItemChildClickListener.
 */
package com.peldadex.framework.adapter;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 条目 View 的缓存与常用设置，并把子 View 的点击转给 CpxOnItemChildClickListener
 */
public class CpxViewHolderHelper implements View.OnClickListener {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final ViewGroup mAdapterView;
    private final View mConvertView;
    private final Context mContext;
    /**
     * Stays null when the AdapterView constructor is used; when it is set, onClick takes the
     * RecyclerView branch.
     */
    private CpxRecyclerViewHolder mRecyclerViewHolder;
    private CpxOnItemChildClickListener mOnItemChildClickListener;
    private CpxOnItemChildLongClickListener mOnItemChildLongClickListener;

    public CpxViewHolderHelper(ViewGroup adapterView, View convertView) {
        mAdapterView = adapterView;
        mConvertView = convertView;
        // This context is used to resolve the color resources in the setters below.
        mContext = convertView.getContext();
    }

    public CpxViewHolderHelper(ViewGroup recyclerView, CpxRecyclerViewHolder recyclerViewHolder) {
        this(recyclerView, recyclerViewHolder.itemView);
        mRecyclerViewHolder = recyclerViewHolder;
    }

    public void setOnItemChildClickListener(CpxOnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(CpxOnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    /**
     * 让该子 View 的点击回调到 CpxOnItemChildClickListener
     */
    public void setOnItemChildClickListener(@IdRes int viewId) {
        // The helper itself becomes the view's click listener, so a CpxOnItemChildClickListener
        // set later is still used. A click before any listener is set does nothing.
        getView(viewId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemChildClickListener != null) {
            if (mRecyclerViewHolder != null) {
                // Recycler rows report the holder's data position, so header rows are not counted.
                // When there is no holder and the parent is not an AdapterView, no callback is
                // made.
                mOnItemChildClickListener.onItemChildClick(mAdapterView, v, mRecyclerViewHolder.getDataPosition());
            } else if (mAdapterView instanceof AdapterView) {
                mOnItemChildClickListener.onItemChildClick(mAdapterView, v, ((AdapterView<?>) mAdapterView).getPositionForView(mConvertView));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        // A view that was found is kept in mViews and reused on later calls without searching
        // again. The cast to T is unchecked, so asking for the wrong view type fails at the caller
        // with a ClassCastException.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public TextView getTextView(@IdRes int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(@IdRes int viewId) {
        return getView(viewId);
    }

    public CpxViewHolderHelper setText(@IdRes int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public CpxViewHolderHelper setText(@IdRes int viewId, @StringRes int stringResId) {
        getTextView(viewId).setText(stringResId);
        return this;
    }

    public CpxViewHolderHelper setTextColor(@IdRes int viewId, int color) {
        getTextView(viewId).setTextColor(color);
        return this;
    }

    public CpxViewHolderHelper setTextColorRes(@IdRes int viewId, @ColorRes int colorResId) {
        // The color resource is first converted to a color int, because setTextColor takes an
        // already-resolved color.
        return setTextColor(viewId, ContextCompat.getColor(mContext, colorResId));
    }

    public CpxViewHolderHelper setBackgroundColorRes(@IdRes int viewId, @ColorRes int colorResId) {
        getView(viewId).setBackgroundColor(ContextCompat.getColor(mContext, colorResId));
        return this;
    }

    public CpxViewHolderHelper setImageResource(@IdRes int viewId, int imageResId) {
        getImageView(viewId).setImageResource(imageResId);
        return this;
    }

    public CpxViewHolderHelper setVisibility(@IdRes int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }
}
