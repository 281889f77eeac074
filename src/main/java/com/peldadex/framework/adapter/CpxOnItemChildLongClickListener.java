/*
 * Callback for a long click on a child view inside a list item, given the item's ViewGroup, the
 * child and the position, returning a boolean.
 */
package com.peldadex.framework.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 长按事件接口，适用于：
 * 子View需要响应事件，而不是整个cpxRecyclerViewAdapter的条目子项需要对应不同的cpxViewHolderHelper.getView(childViewId)
 * 加载事件后手动为view设置事件
 * 在ViewHolder中也是判断了当前子项是否为可点击或可获取焦点，需要手动设置的有：
 * android:focusable="true"
 * android:clickable="true"
 */
public interface CpxOnItemChildLongClickListener {
    boolean onItemChildLongClick(ViewGroup parent, View childView, int position);
}
