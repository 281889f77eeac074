/*
 * View contract for paged lists: it renders a batch of items and is told when no further page
 * exists.
 */
package com.peldadex.shell.ui.base;

import java.util.List;

public interface BaseListView<T> extends BaseLoadView {

    void renderData(List<T> datas, boolean isRefresh);

    void loadMoreEmpty();
}
