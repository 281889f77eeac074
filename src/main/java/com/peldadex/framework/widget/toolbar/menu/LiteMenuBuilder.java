package com.peldadex.framework.widget.toolbar.menu;

import android.content.Context;

import com.peldadex.framework.widget.toolbar.Theme;

import java.util.ArrayList;

/**
 * Holds the items, callback and theme for one toolbar menu; build() turns them into a
 * LiteMenuView.
 */
public class LiteMenuBuilder {

    /**
     * 菜单项被选择的时候回调此方法
     */
    public interface Callback{

        /**
         * 菜单项被选择的时候回调此方法
         *
         * @param menu 菜单总体
         * @param menuItem 被选中的菜单项
         * @return 如果没有处理这个菜单项的点击，则返回false
         */
        boolean onMenuItemSelected(LiteMenuBuilder menu, LiteMenuItem menuItem);
    }

    /**
     * 供MenuBuilder回调，执行item事件处理
     */
    public interface ItemInvoker {

        /**
         * 供MenuBuilder执行该菜单项的事件处理
         *
         * @param itemImpl 这个菜单项的实现
         * @return 如果事件没有处理则返回false
         */
        public boolean invokeItem(LiteMenuItem itemImpl);
    }

    private Context mContext;
    /**
     * 显示的菜单项
     */
    private ArrayList<LiteMenuItem> mItems;

    private Callback mCallback;

    private Theme theme;

    public LiteMenuBuilder(Context context){
        this.mContext = context;
        this.mItems = new ArrayList<LiteMenuItem>();
    }

    /**
     * Items are shown in the order added; build() reads the list only once, so items added after
     * build() do not appear. The item is attached to this builder, for its context and theme.
     */
    public LiteMenuBuilder addMenuItem(LiteMenuItem menuItem){
        menuItem.setBuilder(this);
        mItems.add(menuItem);
        return this;
    }

    public LiteMenuBuilder setCallback(Callback cb){
        mCallback = cb;
        return this;
    }

    public LiteMenuBuilder setTheme(Theme theme){
        this.theme = theme;
        return this;
    }

    /**
     * Returns the live list, not a copy; changes to it affect the next build().
     */
    public ArrayList<LiteMenuItem> getItems(){
        return mItems;
    }

    public Theme getTheme(){
        return theme;
    }

    public Context getContext(){
        return mContext;
    }

    public LiteMenuView build(){
        LiteMenuView menuView = new LiteMenuView(mContext);
        menuView.setMenuBuilder(this);
        return menuView;
    }

    /**
     * Returns false when no callback is set, so an item with no listener and no callback reports
     * "not handled".
     */
    public boolean dispatchMenuItemSelected(LiteMenuBuilder menu, LiteMenuItem item){
        return mCallback != null && mCallback.onMenuItemSelected(menu, item);
    }
}
