/*
 * Adds a toolbar to the base activity: initToolBar inflates it into the header container at index
 * 0 and may add a divider at index 1. The setToolBar and setSimpleToolBar overloads then configure
 * the title, menu items and a back-arrow listener through a ToolBarHelper. Both the light and the
 * non-light branches currently end in the same private builders with a null theme. Umeng page
 * tracking is started in onResume and ended in onPause.
 */
package com.peldadex.shell.ui.base;

import android.support.annotation.StringRes;
import android.view.View;
import android.widget.LinearLayout;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.framework.widget.toolbar.Theme;
import com.peldadex.framework.widget.toolbar.ToolBarHelper;
import com.peldadex.framework.widget.toolbar.ToolBarStyle;
import com.peldadex.framework.widget.toolbar.ToolBarView;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuBuilder;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuItem;
import com.peldadex.shell.R;
import com.peldadex.shell.external.ument.UmengAgent;

public abstract class BasePagerActivity<P extends BasePresenter> extends BaseActivity<P> {

    protected ToolBarView mToolBar;

    @Override
    protected void initToolBar() {
        // Inflated with no parent, so it only gets attached through the header; if mHeaderView is
        // null the find below will not locate R.id.toolbar.
        View toolBarView = getLayoutInflater().inflate(R.layout.view_toolbar, null);
        if (mHeaderView != null) {
            mHeaderView.addView(toolBarView, 0);
        }

        mToolBar = ((ToolBarView) mFinder.find(R.id.toolbar));
        // Registers the toolbar as the support action bar; the setToolBar builders below require
        // mToolBar to be non-null.
        setSupportActionBar(mToolBar);

        addDivider();
    }

    private void addDivider() {
        // Added only for light pages that want a divider, and placed at index 1 so it sits
        // directly under the toolbar.
        if (isLight() && needDivider()) {
            int dividerHeight = ResourceUtils.getDimensionPixelSize(R.dimen.page_content_marginTop);
            View view = new View(this);
            view.setBackgroundResource(R.color.toolbar_divider_line);
            // -1 is MATCH_PARENT for the width; the height comes from page_content_marginTop in
            // pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dividerHeight);
            view.setLayoutParams(params);
            if (mHeaderView != null) {
                mHeaderView.addView(view, 1);
            }
        }
    }

    protected void setSimpleToolBar(@StringRes int titleResId) {
        setSimpleToolBar(getString(titleResId));
    }

    /**
     * Both branches build a plain toolbar with no menu icon and a null theme.
     */
    protected void setSimpleToolBar(String title) {
        if (isLight()) {
            setSimpleLightToolBar(title);
        } else {
            setDefaultToolBar(title, 0, null, null);
        }
    }

    private void setSimpleLightToolBar(String title) {
        setDefaultToolBar(title, 0, null, null);
    }

    protected void setToolBar(@StringRes int titleResId, LiteMenuBuilder.Callback callback,
            LiteMenuItem... menuItems) {
        // A negative resource id gives an empty title instead of a resource lookup.
        setToolBar(titleResId < 0 ? "" : getString(titleResId), callback, menuItems);
    }

    protected void setToolBar(String title, LiteMenuBuilder.Callback callback,
            LiteMenuItem... menuItems) {
        if (isLight()) {
            setLightToolBar(title, callback, menuItems);
        } else {
            setToolBar(title, null, callback, menuItems);
        }
    }

    private void setLightToolBar(@StringRes int titleResId, LiteMenuBuilder.Callback callback,
            LiteMenuItem... menuItems) {
        setLightToolBar(titleResId < 0 ? "" : getString(titleResId), callback, menuItems);
    }

    private void setLightToolBar(String title, LiteMenuBuilder.Callback callback,
            LiteMenuItem... menuItems) {
        setToolBar(title, null, callback, menuItems);
    }

    private void setToolBar(String title, Theme theme, LiteMenuBuilder.Callback callback,
            LiteMenuItem... menuItems) {
        LiteMenuBuilder menuBuilder = mToolBar.getMenuBuilder();

        // When menuItems is null, neither the callback nor any items are added; an empty array
        // sets the callback but adds no items.
        if (menuItems != null) {
            menuBuilder.setCallback(callback);
            for (LiteMenuItem menuItem : menuItems) {
                menuBuilder.addMenuItem(menuItem);
            }
        }

        // The left button always calls onBackPressed, so BaseActivity's back transition applies to
        // it too.
        ToolBarHelper helper = new ToolBarHelper()
                .withTitle(title)
                .withTheme(theme)
                .withLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                })
                .withMenuBuilder(menuBuilder)
                .withToolBarStyle(ToolBarStyle.HOME_BASE_STYLE);
        mToolBar.setToolBarHelper(helper);
    }

    private void setDefaultToolBar(String title, int menuIcon, LiteMenuItem.OnLiteMenuItemClickListener listener,
            Theme theme) {
        LiteMenuBuilder menuBuilder = mToolBar.getMenuBuilder();

        // A menuIcon of 0 means no menu item; otherwise a single item with id 1 and an empty title
        // shows the icon.
        if (menuIcon != 0) {
            LiteMenuItem liteMenuItem = new LiteMenuItem(menuBuilder, 1, "", menuIcon);
            liteMenuItem.setOnMenuItemClickListener(listener);
            menuBuilder.addMenuItem(liteMenuItem);
        }

        ToolBarHelper helper = new ToolBarHelper()
                .withTitle(title)
                .withTheme(theme)
                .withLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                })
                .withMenuBuilder(menuBuilder)
                .withToolBarStyle(ToolBarStyle.HOME_BASE_STYLE);
        mToolBar.setToolBarHelper(helper);
    }

    /**
     * Umeng resume and page-start calls here pair with the page-end and pause calls in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UmengAgent.onResume(this);
        UmengAgent.onPageStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAgent.onPageEnd(this);
        UmengAgent.onPause(this);
    }

}
