/*
 * Measures the grid's height as the sum of all its rows whenever the parent does not fix that
 * height. A RecyclerView placed inside a scrolling parent therefore reports its full height.
 * onMeasure walks the items one row at a time and asks measureItemHeight for each cell's height at
 * an even column width. The tallest cell in a row sets that row's height.
 */
package com.peldadex.shell.ui.common;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 嵌套在滚动布局中时按全部行的高度测量的网格布局
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int itemCount = state.getItemCount();
        // With an exact height or no items, the default measuring is kept unchanged.
        if (heightMode == View.MeasureSpec.EXACTLY || itemCount == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        int spanCount = getSpanCount();
        int height = 0;
        // Rows start every spanCount items. For example, 7 items in 3 spans give rows starting at
        // 0, 3 and 6, and the last row holds only item 6. Row heights of 100, 120 and 80 sum to
        // 300 before padding is added.
        for (int i = 0; i < itemCount; i += spanCount) {
            int rowHeight = 0;
            for (int j = i; j < Math.min(i + spanCount, itemCount); j++) {
                // Integer division splits the full spec width, without subtracting horizontal
                // padding. For example, width 1000 over 3 spans gives columns of 333.
                rowHeight = Math.max(rowHeight, measureItemHeight(recycler, j, width / spanCount));
            }
            height += rowHeight;
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    private int measureItemHeight(RecyclerView.Recycler recycler, int position, int columnWidth) {
        View view = recycler.getViewForPosition(position);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(columnWidth, View.MeasureSpec.EXACTLY);
        // A fixed layout height is measured exactly. MATCH_PARENT and WRAP_CONTENT are negative
        // values, so those items get an unspecified height and take what they need.
        int childHeightSpec = params.height >= 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(childWidthSpec, childHeightSpec);
        int height = view.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        // The measured view goes back to the recycler so that layout can reuse it.
        recycler.recycleView(view);
        return height;
    }
}
