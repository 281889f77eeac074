package com.peldadex.framework.widget.toolbar.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 显示的菜单项
 *
 */
public class LiteMenuItem {

    /**
     * Zero marks "no icon resource"; getIcon() returns null for it unless a Drawable was set
     * directly.
     */
    public static final int NO_ICON = 0;

    public static final int MENU_ID_ONE = 1;
    public static final int MENU_ID_TWO = 2;
    public static final int MENU_ID_THREE = 3;

    /** 当回调的时候根据这个值判断菜单 */
    private final int mId;
    /** 文字 */
    private CharSequence mTitle;
    /** 图标id */
    private int mIconResId = NO_ICON;
    /** 图标 */
    private Drawable mIconDrawable;
    /** 点击监听 */
    private OnLiteMenuItemClickListener mClickListener;
    /** 上下文对象 */
    private Context mContext;

    private LiteMenuBuilder mMenuBuilder;

    /**
     *
     * @param id 菜单id
     * @param title 文字
     * @param iconResId 图标id
     */
    public LiteMenuItem(int id, CharSequence title, int iconResId) {
        // Leaves context and builder null until the item is added to a builder; a resource-based
        // setIcon or setTitle before that fails.
        this(id, title, iconResId, null);
    }

    public LiteMenuItem(int id, CharSequence title, int iconResId, OnLiteMenuItemClickListener menuItemClickListener) {
        mId = id;
        mTitle = title;
        mIconResId = iconResId;
        mClickListener = menuItemClickListener;
    }

    /**
     * Takes context and builder from the menu up front, so resource lookups work at once; no click
     * listener is set.
     */
    public LiteMenuItem(LiteMenuBuilder menuBuilder, int id, CharSequence title, int iconResId){
        mContext = menuBuilder.getContext();
        mMenuBuilder = menuBuilder;

        mId = id;
        mTitle = title;
        mIconResId = iconResId;
    }

    public void setBuilder(LiteMenuBuilder builder){
        mMenuBuilder = builder;
        mContext = builder.getContext();
    }

    public LiteMenuBuilder getMenuBuilder(){
        return mMenuBuilder;
    }

    /**
     * 设置图标Drawable
     *
     * @param icon
     * @return 返回本对象
     */
    public LiteMenuItem setIcon(Drawable icon){
        mIconDrawable = icon;
        // Clearing the resource id keeps getIcon() from reloading a stale resource over this
        // Drawable.
        mIconResId = NO_ICON;
        return this;
    }
    /**
     * 设置图标id
     *
     * @param resId
     * @return 返回本对象
     */
    public LiteMenuItem setIcon(int resId){
        mIconResId = resId;
        // Loads at once, so mContext must already be set.
        mIconDrawable = resId == NO_ICON ? null : ContextCompat.getDrawable(mContext, resId);
        return this;
    }

    /**
     * 设置文字
     *
     * @param title
     * @return 返回本对象
     */
    public LiteMenuItem setTitle(CharSequence title){
        mTitle = title;
        return this;
    }

    /**
     * 设置文字
     *
     * @param resId
     * @return 返回本对象
     */
    public LiteMenuItem setTitle(int resId){
        mTitle = mContext.getResources().getString(resId);
        return this;
    }

    /**
     * 更新文字、图标的显示内容
     *
     * @param title
     * @param iconResId
     */
    public LiteMenuItem update(String title, int iconResId) {
        setTitle(title);
        setIcon(iconResId);
        return this;
    }

    /**
     * 返回菜单的id
     *
     * @return 菜单id
     */
    public int getId(){
        return mId;
    }

    /**
     * 返回菜单项文字
     *
     * @return 菜单项文字
     */
    public CharSequence getTitle(){
        return mTitle;
    }

    /**
     * 得到菜单项图标
     *
     * @return 菜单项图标Drawable对象或者null
     */
    public Drawable getIcon(){
        // The Drawable is loaded from the resource on first request and cached for later calls.
        if(mIconDrawable != null){
            return mIconDrawable;
        }else if(mIconResId != NO_ICON){
            mIconDrawable = ContextCompat.getDrawable(mContext, mIconResId);
            return mIconDrawable;
        }

        return null;
    }

    /**
     * 设置菜单选项被点击的监听
     *
     * @param l
     * @return 返回本对象
     */
    public LiteMenuItem setOnMenuItemClickListener(OnLiteMenuItemClickListener l){
        mClickListener = l;
        return this;
    }

    /**
     * 执行当前菜单项的点击事件
     *
     * @return 是否执行成功
     */
    public boolean invoke() {
        // The item's own listener has priority; the builder callback runs only if the listener is
        // absent or returns false.
        if(mClickListener != null && mClickListener.onMenuItemClick(this)){
            return true;
        }

        // Throws if the item was never added to a builder, since mMenuBuilder is not null-checked.
        if(mMenuBuilder.dispatchMenuItemSelected(mMenuBuilder, this)){
            return true;
        }

        return false;
    }

    public interface OnLiteMenuItemClickListener {
        boolean onMenuItemClick(LiteMenuItem item);
    }
}
