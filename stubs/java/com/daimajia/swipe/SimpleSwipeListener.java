// Stand-in for AndroidSwipeLayout's SimpleSwipeListener (com.daimajia.swipe): no registry serves it.
package com.daimajia.swipe;

/** A SwipeListener that does nothing; override what is needed. */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
