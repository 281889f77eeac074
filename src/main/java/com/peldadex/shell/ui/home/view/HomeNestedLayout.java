/*
 * A vertical LinearLayout that hides its header by scrolling itself rather than resizing.
 * onMeasure gives the last child the layout's full height, so the list fills the screen once the
 * header has scrolled out. onNestedPreScroll takes vertical scrolls from the inner list first and
 * spends them moving between 0 and the header height. onLayout pulls the scroll back when the
 * header has shrunk.
 */
package com.peldadex.shell.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 首页嵌套布局: 第一个子 View (广告位) 在商品列表上滑时收起, 列表回到顶部再下拉时展开; 最后一个子 View 占满整个高度.
 */
public class HomeNestedLayout extends LinearLayout {

    public HomeNestedLayout(Context context) {
        this(context, null);
    }

    public HomeNestedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private int getHeaderHeight() {
        View header = getChildAt(0);
        // With fewer than two children, or with the header gone, the height is 0 and nothing
        // collapses.
        return getChildCount() < 2 || header.getVisibility() == GONE ? 0 : header.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1) {
            // After the normal pass, the last child is remeasured at the layout's exact height.
            // The content then exceeds the layout by the header height, which is the scroll range.
            getChildAt(getChildCount() - 1).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Clamps the scroll after relayout. For example, a header that shrinks from 300 to 200
        // while scrolled to 300 brings the scroll back to 200.
        if (getScrollY() > getHeaderHeight()) {
            scrollTo(0, getHeaderHeight());
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted.
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int headerHeight = getHeaderHeight();
        boolean hide = dy > 0 && getScrollY() < headerHeight;
        // The header shows again only when the list cannot scroll further up, so the list returns
        // to its top first.
        boolean show = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hide || show) {
            // For example, with a header of 300, scrollY 250 and dy 80, y becomes 300. The layout
            // consumes 50, and the list receives the remaining 30.
            int y = Math.max(0, Math.min(headerHeight, getScrollY() + dy));
            consumed[1] = y - getScrollY();
            scrollTo(0, y);
        }
    }
}
