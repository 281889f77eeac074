/*
 * Callback for a click on a whole RecyclerView item, given its parent, item view and position.
 */
package com.peldadex.framework.adapter;

import android.view.View;
import android.view.ViewParent;

/**
 * RecyclerView的条目点击事件
 *
 */
public interface CpxOnRvItemClickListener {
	void onRvItemClick(ViewParent parent, View itemView, int position);
}
