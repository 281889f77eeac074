// Stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smartrefresh): no registry serves it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    void finishRefresh();

    void finishLoadMore();

    boolean isRefreshing();

    boolean isLoading();
}
