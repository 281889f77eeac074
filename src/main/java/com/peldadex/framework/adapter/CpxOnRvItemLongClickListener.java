/*
 * Callback for a long click on a whole RecyclerView item, returning a boolean result.
 */
package com.peldadex.framework.adapter;

import android.view.View;
import android.view.ViewParent;

/**
 * RecyclerView的条目长按事件
 *
 */
public interface CpxOnRvItemLongClickListener {
	boolean onRvItemLongClick(ViewParent parent, View itemView, int position);
}
