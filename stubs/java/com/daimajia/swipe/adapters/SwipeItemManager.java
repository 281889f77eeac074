// Stand-in for AndroidSwipeLayout's item manager (com.daimajia.swipe): no registry serves it.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/** Remembers which position is open, so a recycled row shows its own state; one row open at a time. */
public class SwipeItemManager {

    private final RecyclerSwipeAdapter<?> adapter;
    private final Map<SwipeLayout, Integer> positions = new WeakHashMap<>();
    private int openPosition = RecyclerView.NO_POSITION;

    private final SwipeLayout.SwipeListener listener = new SimpleSwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
            for (SwipeLayout other : new ArrayList<>(positions.keySet())) {
                if (other != layout) {
                    other.close();
                }
            }
            openPosition = positions.get(layout);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            Integer position = positions.get(layout);
            if (position != null && position == openPosition) {
                openPosition = RecyclerView.NO_POSITION;
            }
        }
    };

    SwipeItemManager(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void bindView(View itemView, int position) {
        SwipeLayout layout = (SwipeLayout) itemView.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (layout == null) {
            return;
        }
        if (!positions.containsKey(layout)) {
            layout.addSwipeListener(listener);
        }
        positions.put(layout, position);
        if (position == openPosition) {
            layout.open();
        } else {
            layout.close();
        }
    }

    void closeAllItems() {
        openPosition = RecyclerView.NO_POSITION;
        for (SwipeLayout layout : new ArrayList<>(positions.keySet())) {
            layout.close();
        }
    }
}
