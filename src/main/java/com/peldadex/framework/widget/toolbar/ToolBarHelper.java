/*
 * Collects toolbar settings through chained with... setters and exposes them through getters for
 * ToolBarView.setToolBarHelper, which reads them once and applies them in a single pass. The
 * helper itself touches no views; changes made to it after it has been passed to a ToolBarView
 * take effect only if it is passed again.
 */
package com.peldadex.framework.widget.toolbar;

import android.view.View;

import com.peldadex.framework.widget.toolbar.menu.LiteMenuBuilder;

public class ToolBarHelper {

    /**
     * Zero means no left image, because ToolBarView applies only ids greater than zero.
     */
    private int mLeftImageResId = 0;
    /**
     * A title id above zero wins over mTitle in ToolBarView, so when both are set the resource
     * string is shown.
     */
    private int mTitleResId = 0;
    private String mTitle = null;
    /**
     * Defaults to HOME_BASE_STYLE, under which the left, middle and right areas are all shown.
     */
    private ToolBarStyle mToolBarStyle = ToolBarStyle.HOME_BASE_STYLE;
    /**
     * When set, ToolBarView uses this view as the whole toolbar content and skips style, left
     * image and click, title, menu and theme.
     */
    private View mContentView = null;
    private LiteMenuBuilder mMenuBuilder;
    private Theme mTheme;
    private View.OnClickListener mLeftClick;

    public ToolBarHelper withLeftImage(int leftImageResId) {
        this.mLeftImageResId = leftImageResId;
        return this;
    }

    public ToolBarHelper withTitle(int titleResId) {
        this.mTitleResId = titleResId;
        return this;
    }

    public ToolBarHelper withTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public ToolBarHelper withToolBarStyle(ToolBarStyle toolBarStyle) {
        this.mToolBarStyle = toolBarStyle;
        return this;
    }

    public ToolBarHelper withLeftClickListener(View.OnClickListener leftClick) {
        this.mLeftClick = leftClick;
        return this;
    }

    public ToolBarHelper withContentView(View contentView) {
        this.mContentView = contentView;
        return this;
    }

    public ToolBarHelper withMenuBuilder(LiteMenuBuilder menuBuilder) {
        this.mMenuBuilder = menuBuilder;
        return this;
    }

    public ToolBarHelper withTheme(Theme theme) {
        this.mTheme = theme;
        return this;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public String getTitle() {
        return mTitle;
    }

    public ToolBarStyle getToolBarStyle() {
        return mToolBarStyle;
    }

    public View getContentView() {
        return mContentView;
    }

    public int getLeftImageResId() {
        return mLeftImageResId;
    }

    public LiteMenuBuilder getMenuBuilder() {
        return mMenuBuilder;
    }

    public Theme getTheme() {
        return mTheme;
    }

    public View.OnClickListener getLeftClick() {
        return mLeftClick;
    }
}
