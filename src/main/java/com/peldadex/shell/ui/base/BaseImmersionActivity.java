/*
 * Adds ImmersionBar status-bar styling to the pager activity; it is applied right after the
 * toolbar is set up in initToolBar and destroyed in onDestroy.
 */
package com.peldadex.shell.ui.base;

import com.peldadex.shell.R;
import com.gyf.barlibrary.ImmersionBar;

public abstract class BaseImmersionActivity<P extends BasePresenter> extends BasePagerActivity<P> {

    protected ImmersionBar mImmersionBar;

    @Override
    protected void initToolBar() {
        super.initToolBar();

        initImmersionBar();
    }

    protected void initImmersionBar() {
        if (isImmersionBarEnabled()) {
            mImmersionBar = ImmersionBar.with(this);
            // Light pages get a white status bar with dark icons and fit system windows; other
            // pages only get the keyboard setting below.
            if (isLight()) {
                mImmersionBar.fitsSystemWindows(true)
                        .transparentStatusBar()
                        .statusBarColor(R.color.white)
                        .statusBarDarkFont(true, 0.2f);
            }
            mImmersionBar.keyboardEnable(true)
                    .init();  //所有子类都将继承这些相同的属性
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * Return false to skip ImmersionBar entirely, which leaves mImmersionBar null.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }
}
