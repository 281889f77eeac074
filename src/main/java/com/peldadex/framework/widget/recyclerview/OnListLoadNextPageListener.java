/*
 * Callback invoked with a view when the next page of a list is requested.
 */
package com.peldadex.framework.widget.recyclerview;

import android.view.View;

public interface OnListLoadNextPageListener {
    public abstract void onLoadNextPage(View view);
}
