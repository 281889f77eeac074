/*
 * Tells a GridLayoutManager how many columns each adapter position occupies, giving header and
 * footer positions the span passed in and every other position one column.
 */
package com.peldadex.framework.widget.recyclerview;

import android.support.v7.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private int mSpanSize = 1;
    private ExRecyclerViewAdapter adapter;

    public HeaderSpanSizeLookup(ExRecyclerViewAdapter adapter, int mSpanSize) {
        this.adapter = adapter;
        this.mSpanSize = mSpanSize;
    }

    @Override
    public int getSpanSize(int position) {
        // With a span of 3, a header at position 0 returns 3 and fills a whole row, while ordinary
        // item positions return 1.
        boolean isHeaderOrFooter = adapter.isHeader(position) || adapter.isFooter(position);
        //如果是头部或底部,则独占一行
        return isHeaderOrFooter ? mSpanSize : 1;
    }

}
