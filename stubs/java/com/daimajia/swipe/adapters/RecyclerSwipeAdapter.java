// Stand-in for AndroidSwipeLayout's RecyclerSwipeAdapter (com.daimajia.swipe): no registry serves it.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

/** A RecyclerView adapter whose rows hold a SwipeLayout; subclasses call mItemManger.bindView when binding. */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected SwipeItemManager mItemManger = new SwipeItemManager(this);

    /** Id of the SwipeLayout inside the row at this position. */
    public abstract int getSwipeLayoutResourceId(int position);

    public void closeAllItems() {
        mItemManger.closeAllItems();
    }
}
