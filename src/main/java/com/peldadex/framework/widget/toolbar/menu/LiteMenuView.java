/*
 * Lays out a builder's items left to right, one item view each, and acts as their invoker, so a
 * click runs the item's listener and then the builder's callback. Item views can be found again by
 * item id.
 */
package com.peldadex.framework.widget.toolbar.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 显示菜单的容器
 * 
 */
public class LiteMenuView extends LinearLayout implements LiteMenuBuilder.ItemInvoker{

	private LiteMenuBuilder mMenuBuilder;

    public LiteMenuView(Context context) {
		this(context, null);
	}

	public LiteMenuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public LiteMenuView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		setOrientation(HORIZONTAL);
	}

    /**
     * Appends to any existing children; items added to the builder later are not shown. All item
     * views share wrap-content width and full height.
     */
    public void setMenuBuilder(LiteMenuBuilder menuBuilder){
        this.mMenuBuilder = menuBuilder;

        ArrayList<LiteMenuItem> items = mMenuBuilder.getItems();
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        for(LiteMenuItem item : items){
            addView(buildItemView(item), lp);
        }
    }

	/**
	 * 为菜单项创建对应的视图
	 */
	public LiteMenuItemView buildItemView(LiteMenuItem menuItem){
		LiteMenuItemView itemView = new LiteMenuItemView(getContext());
        itemView.setItemInvoker(this);
        itemView.initialize(menuItem);
		return itemView;
	}

	public LiteMenuItemView findItemView(LiteMenuItem menuItem) {

		if (menuItem == null) {
			return null;
		}

		int nSize = getChildCount();
		LiteMenuItemView itemView;
		for (int i = 0; i < nSize; i++) {

			// Every child must be a LiteMenuItemView, or this cast throws.
			itemView = (LiteMenuItemView) getChildAt(i);
			if (itemView == null) {
				continue;
			}

			LiteMenuItem item = itemView.getMenuItem();
			if (item == null) {
				continue;
			}

			// Matches by id, not by identity, so the first child with an equal id is returned.
			if (menuItem.getId() == item.getId()) {
				return itemView;
			}
		}

		return null;
	}

	@Override
	public boolean invokeItem(LiteMenuItem itemImpl) {
		return itemImpl.invoke();
	}
}
