/*
 * Base RecyclerView adapter: subclasses bind each item in fillData through the CpxViewHolderHelper
 * of a holder inflated from one layout. Listeners set on the adapter are handed to each holder
 * when it is created, so they need to be set before holders exist. An optional inner
 * HeaderAndFooterAdapter wraps this adapter and places header views before the items and footer
 * views after them. A data observer keeps it in sync by forwarding every change as a full refresh.
 */
package com.peldadex.framework.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldadex.framework.widget.recyclerview.ExRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 的通用 Adapter：子类只需在 fillData 中绑定数据
 *
 * @param <T>
 */
public abstract class CpxRecyclerViewAdapter<T> extends RecyclerView.Adapter<CpxRecyclerViewHolder> {
    protected final int mItemLayoutId;
    protected final Context mContext;
    protected final RecyclerView mRecyclerView;
    protected List<T> mDatas = new ArrayList<>();
    /**
     * These four listeners are read only in onCreateViewHolder; changing them later does not reach
     * holders that already exist.
     */
    protected CpxOnItemChildClickListener mOnItemChildClickListener;
    protected CpxOnItemChildLongClickListener mOnItemChildLongClickListener;
    protected CpxOnRvItemClickListener mOnRvItemClickListener;
    protected CpxOnRvItemLongClickListener mOnRvItemLongClickListener;

    public CpxRecyclerViewAdapter(RecyclerView recyclerView, @LayoutRes int itemLayoutId) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public CpxRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder receives the RecyclerView and the item-level listeners, its helper receives
        // the child-view listeners, and then the subclass hook registers which child views
        // respond.
        CpxRecyclerViewHolder holder = new CpxRecyclerViewHolder(mRecyclerView, getItemView(mItemLayoutId, parent),
                mOnRvItemClickListener, mOnRvItemLongClickListener);
        holder.getViewHolderHelper().setOnItemChildClickListener(mOnItemChildClickListener);
        holder.getViewHolderHelper().setOnItemChildLongClickListener(mOnItemChildLongClickListener);
        setItemChildListener(holder.getViewHolderHelper());
        return holder;
    }

    protected View getItemView(@LayoutRes int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * 创建 ViewHolder 时为需要响应点击的子 View 设置监听，子类按需覆盖
     */
    protected void setItemChildListener(CpxViewHolderHelper viewHolderHelper) {
    }

    @Override
    public void onBindViewHolder(CpxRecyclerViewHolder holder, int position) {
        // fillData receives whatever getItem returns, which is null outside the list range.
        fillData(holder.getViewHolderHelper(), position, getItem(position));
    }

    protected abstract void fillData(CpxViewHolderHelper viewHolderHelper, int position, T data);

    /**
     * 超出范围时返回 null
     */
    public T getItem(int position) {
        // Out-of-range positions such as -1 or size() give null instead of throwing.
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    public List<T> getDatas() {
        // The live list is returned, so edits made through it change the adapter without any
        // notification.
        return mDatas;
    }

    public boolean isEmpty() {
        return mDatas.isEmpty();
    }

    /**
     * 替换全部数据，null 视为空列表
     */
    public void setDatas(List<T> datas) {
        // The caller's list is kept, not copied, so the caller's later changes show up without a
        // notify.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加一页数据
     */
    public void addMoreDatas(List<T> datas) {
        if (datas != null && !datas.isEmpty()) {
            // Inserts start at the old size; for example, 10 items plus 5 new ones notify
            // positions 10 to 14.
            int start = mDatas.size();
            mDatas.addAll(datas);
            // A null or empty page changes nothing and sends no notification.
            notifyItemRangeInserted(start, datas.size());
        }
    }

    public void setOnRvItemClickListener(CpxOnRvItemClickListener listener) {
        mOnRvItemClickListener = listener;
    }

    public void setOnItemChildClickListener(CpxOnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void addHeaderView(View header) {
        getHeaderAndFooterAdapter().addHeader(header);
    }

    public void addFooterView(View footer) {
        getHeaderAndFooterAdapter().addFooter(footer);
    }

    /**
     * 包裹本 Adapter、前后加上头部和底部 View 的 Adapter，设给 RecyclerView 的应是它
     */
    public HeaderAndFooterAdapter getHeaderAndFooterAdapter() {
        // Created lazily and only once. The observer registered here turns every change in this
        // adapter into a full notifyDataSetChanged on the wrapper, because the wrapper's positions
        // are shifted by the header count.
        if (mHeaderAndFooterAdapter == null) {
            mHeaderAndFooterAdapter = new HeaderAndFooterAdapter();
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    mHeaderAndFooterAdapter.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onChanged();
                }
            });
        }
        return mHeaderAndFooterAdapter;
    }

    private HeaderAndFooterAdapter mHeaderAndFooterAdapter;

    public class HeaderAndFooterAdapter extends ExRecyclerViewAdapter<RecyclerView.ViewHolder> {
        /**
         * Header and footer view types are a base plus an index, far below the inner adapter's
         * default type 0, so they do not collide; up to 1000 headers fit before reaching the
         * footer range.
         */
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

        void addHeader(View header) {
            mHeaderViews.add(fillWidth(header));
        }

        void addFooter(View footer) {
            mFooterViews.add(fillWidth(footer));
        }

        /**
         * 以 null 为父布局 inflate 的 View 没有 LayoutParams，给它占满列表宽度
         */
        private View fillWidth(View view) {
            // Only views without params get match_parent width and wrap_content height; params
            // that already exist are kept.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }

        @Override
        public int getItemCount() {
            // Headers, then items, then footers: for example, 2 headers, 10 items and 1 footer
            // give 13.
            return mHeaderViews.size() + CpxRecyclerViewAdapter.this.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                // A header at position p gets TYPE_HEADER + p, so onCreateViewHolder can recover
                // the view from its type.
                return TYPE_HEADER + position;
            }
            if (isFooter(position)) {
                // The footer index is the position minus the first footer position: with 13 rows
                // and 1 footer, position 12 gives TYPE_FOOTER + 0.
                return TYPE_FOOTER + position - (getItemCount() - mFooterViews.size());
            }
            // Item positions are shifted back by the header count before the inner adapter is
            // asked.
            return CpxRecyclerViewAdapter.this.getItemViewType(position - mHeaderViews.size());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types inside the header or footer range map back to the stored view by index; every
            // other type goes to the inner adapter.
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
                // An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(mHeaderViews.get(viewType - TYPE_HEADER)) {
                };
            }
            if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
                return new RecyclerView.ViewHolder(mFooterViews.get(viewType - TYPE_FOOTER)) {
                };
            }
            return CpxRecyclerViewAdapter.this.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header and footer holders are plain ViewHolders that need no binding; only inner
            // holders are bound, with the header offset removed.
            if (holder instanceof CpxRecyclerViewHolder) {
                CpxRecyclerViewAdapter.this.onBindViewHolder((CpxRecyclerViewHolder) holder, position - mHeaderViews.size());
            }
        }
    }
}
