/*
 * Scrolls a RecyclerView so a given adapter position lands at the start of the viewport. With a
 * LinearLayoutManager, it runs a smooth scroll whose snap preference pins the target to the top or
 * left edge. Other layout managers get an instant scrollToPosition, which only brings the item
 * into view.
 */
package com.peldadex.shell.widget.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * 把 RecyclerView 的某一项滚动到顶部
 */
public class RecyclerViewMovePositionHelper {

    private RecyclerView recyclerView;

    public RecyclerViewMovePositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void moveToPosition(int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            recyclerView.scrollToPosition(position);
            return;
        }
        // Both axes are overridden so the item aligns to the start edge whichever direction the
        // list has to move.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }
}
