package com.peldadex.framework.adapter;

/**
 * 多Item布局支持接口，使用{@link RecyclerView}时适用于{@link CpxRecyclerViewAdapter}和
 * {@link CpxSectionRecycleViewAdapter};使用{@link AdapterView}时适用于 {@link CpxAdapterViewAdapter}
 *
 * @param <T>
 */
public interface MultiTypeSupport<T> {
    /**
     * 获取不同Item布局的总数
     *
     * @return
     */
    int getViewTypeCount();

    /**
     * 根据position和数据源获取要加载的Item布局的layoutId
     *
     * @param position
     * @param item
     * @return
     */
    int getLayoutId(int position, T item);

    /**
     * 根据position和数据源获取Item的类型
     *
     * @param position
     * @param item
     * @return
     */
    int getItemViewType(int position, T item);
}
