/*
 * Declares an adapter contract: report the item count, give each position a view type, create a
 * view for a type, and bind a position.
 */
package com.peldadex.shell.widget.flexbox;

import android.view.View;
import android.view.ViewGroup;

public abstract class CpxFlexboxLayoutAdapter {

    public abstract int getViewType(int position);

    public abstract View onCreateView(ViewGroup parent, int viewType);

    public abstract int getItemCount();

    public abstract void onBindView(int position, int viewType);
}
