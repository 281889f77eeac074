/*
 * Custom Toolbar that inflates a fixed layout with left, middle and right areas and configures
 * them either through individual setters or in one pass from a ToolBarHelper. init runs from every
 * constructor and caches all child views that the other methods use. setToolBarHelper either swaps
 * in a custom content view or applies style, left icon and click, title, menu and theme in that
 * order. The menu view it builds is kept so updateMenuView can refresh single items later.
 */
package com.peldadex.framework.widget.toolbar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldadex.framework.R;
import com.peldadex.framework.utils.ViewFinder;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuBuilder;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuItem;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuItemView;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuView;

public class ToolBarView extends Toolbar {

    private Context mContext;
    /**
     * Container whose children are all replaced by setContentView.
     */
    private ViewGroup toolbar_content;
    private RelativeLayout rl_left, rl_mid, rl_right;
    private TextView tv_title;
    private ImageView iv_left;
    private ViewFinder mFinder;
    private LiteMenuView mMenuView;
    private ToolBarHelper mHelper;

    public ToolBarView(Context context) {
        super(context);
        init(context);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToolBarView(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflated without a parent and then added, so layout params declared on the layout's root
        // in XML are not applied.
        View customToolbar = inflate(context, R.layout.view_custom_toolbar, null
        );
        addView(customToolbar);

        // Child views are looked up once here and held in fields; later methods use only these
        // cached references.
        mFinder = new ViewFinder(this);
        toolbar_content = mFinder.find(R.id.toolbar_content);
        rl_left = mFinder.find(R.id.rl_left);
        iv_left = mFinder.find(R.id.iv_left);
        rl_mid = mFinder.find(R.id.rl_mid);
        tv_title = mFinder.find(R.id.tv_title);
        rl_right = mFinder.find(R.id.rl_right);

    }

    public ImageView getLeftView() {
        return iv_left;
    }

    public TextView getTitleView() {
        return tv_title;
    }

    public void setTitle(String strTitle) {
        tv_title.setText(strTitle);
    }

    @Override
    public void setTitle(int strTitleId) {
        // Overrides Toolbar's own title handling so the text goes to the custom tv_title view
        // instead of the built-in title.
        tv_title.setText(mContext.getResources().getString(strTitleId));
    }

    public void setLeftImage(int imageId) {
        iv_left.setImageResource(imageId);
    }

    public View getLeftContainerView() {
        return rl_left;
    }

    public View getRightContainerView() {
        return rl_right;
    }

    /**
     * Each call returns a new builder; it affects this toolbar only after being passed back in
     * through a ToolBarHelper.
     */
    public LiteMenuBuilder getMenuBuilder() {
        return new LiteMenuBuilder(getContext());
    }

    public void setToolBarHelper(ToolBarHelper helper) {
        mHelper = helper;
        // With a custom content view none of the style, title, menu or theme settings from the
        // helper are applied.
        if (mHelper.getContentView() != null) {
            setContentView(mHelper.getContentView());
        } else {
            setToolBarStyle(helper.getToolBarStyle());

            // Zero leaves whatever image the layout already shows.
            if (helper.getLeftImageResId() > 0) {
                getLeftView().setImageResource(helper.getLeftImageResId());
            }

            // Set unconditionally, so a helper without a listener clears any listener previously
            // set on the left area.
            getLeftContainerView().setOnClickListener(helper.getLeftClick());

            // The resource title takes precedence; the string is used only when no id above zero
            // is given and it is non-empty, otherwise the current title stays.
            if (helper.getTitleResId() > 0) {
                setTitle(helper.getTitleResId());
            } else if (!TextUtils.isEmpty(helper.getTitle())) {
                setTitle(helper.getTitle());
            }

            LiteMenuBuilder menuBuilder = helper.getMenuBuilder();
            if (menuBuilder != null) {
                menuBuilder.setTheme(helper.getTheme());
                // This runs after setToolBarStyle, so when a menu is present this call decides the
                // right area's visibility over the chosen style.
                ViewUtils.showView(rl_right);
                // Earlier menu views are removed first so repeated calls do not stack several
                // menus in the right area.
                rl_right.removeAllViews();
                LiteMenuView menuView = menuBuilder.build();
                // -2 and -1 are WRAP_CONTENT and MATCH_PARENT: the menu is as wide as its content
                // and as tall as the right area.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        -2, -1);
                rl_right.addView(menuView, params);
                mMenuView = menuView;
            }

            // Runs last; a null theme leaves the title color and left background untouched.
            applyTheme(helper.getTheme());
        }
    }

    private void applyTheme(Theme theme) {
        // Of the theme's fields only titleTextColor is read here.
        if (theme != null) {
            tv_title.setTextColor(theme.titleTextColor);

            // 清除左侧容器的背景
            ViewUtils.setBackgroundCompat(rl_left, null);
        }
    }

    public LiteMenuView getLiteMenuView() {
        return mMenuView;
    }

    public void updateMenuView(LiteMenuItem item) {
        // Does nothing when no menu has been built through setToolBarHelper or when item is null.
        if (mMenuView != null && item != null) {
            LiteMenuItemView itemView = mMenuView.findItemView(item);
            itemView.update(item);
        }
    }

    private void setContentView(View view) {
        // Clearing first makes the given view the only child of toolbar_content.
        toolbar_content.removeAllViews();
        toolbar_content.addView(view);
    }

    public void setToolBarStyle(ToolBarStyle toolBarStyle) {
        // A null style throws NullPointerException at the switch; the helper defaults to
        // HOME_BASE_STYLE, so this only occurs when null is set explicitly.
        switch (toolBarStyle) {
            // Each case sets all three areas, so switching styles leaves no visibility state from
            // an earlier call.
            case HOME_BASE_STYLE:
                // 首页标题栏样式
                ViewUtils.showView(rl_left);
                ViewUtils.showView(rl_mid);
                ViewUtils.showView(rl_right);
                break;
            case LEFT_MIDDLE_STYLE:
                // 标题居中,左边有view样式
                ViewUtils.showView(rl_left);
                ViewUtils.showView(rl_mid);
                ViewUtils.invisibleView(rl_right);
                break;
            case MIDDLE_STYLE:
                // 标题居中
                ViewUtils.invisibleView(rl_left);
                ViewUtils.showView(rl_mid);
                ViewUtils.invisibleView(rl_right);
                break;
            case MIDDLE_RIGHT_STYLE:
                // 标题居中,右边有样式
                ViewUtils.invisibleView(rl_left);
                ViewUtils.showView(rl_mid);
                ViewUtils.showView(rl_right);
                break;
            // All four enum values are handled above, so no current value reaches this branch.
            default:
                break;
        }
    }

}
