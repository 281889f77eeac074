// Stand-in for MagicIndicator's BadgePagerTitleView (net.lucode.hackware.magicindicator): no registry serves it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** Wraps a title and lays a badge view over it, placed by the x and y rules. */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {

    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;
    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (this.innerPagerTitleView != null) {
            removeView((View) this.innerPagerTitleView);
        }
        this.innerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView != null) {
            addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setBadgeView(View badgeView) {
        if (this.badgeView != null) {
            removeView(this.badgeView);
        }
        this.badgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        this.xBadgeRule = xBadgeRule;
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        this.yBadgeRule = yBadgeRule;
        requestLayout();
    }

    /** When on, the badge goes away once its tab is selected. */
    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    private int place(BadgeRule rule) {
        int edge = rule.anchor == BadgeAnchor.CONTENT_RIGHT ? getContentRight() : getContentTop();
        return edge + rule.offset;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (badgeView == null || innerPagerTitleView == null) {
            return;
        }
        int x = xBadgeRule != null ? place(xBadgeRule) : badgeView.getLeft();
        int y = yBadgeRule != null ? place(yBadgeRule) : badgeView.getTop();
        badgeView.layout(x, y, x + badgeView.getMeasuredWidth(), y + badgeView.getMeasuredHeight());
    }

    @Override
    public void onSelectedFraction(float fraction) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelectedFraction(fraction);
        }
        if (autoCancelBadge && fraction >= 1 && badgeView != null) {
            setBadgeView(null);
        }
    }

    @Override
    public int getContentLeft() {
        View inner = (View) innerPagerTitleView;
        return inner == null ? 0 : inner.getLeft() + innerPagerTitleView.getContentLeft();
    }

    @Override
    public int getContentTop() {
        View inner = (View) innerPagerTitleView;
        return inner == null ? 0 : inner.getTop() + innerPagerTitleView.getContentTop();
    }

    @Override
    public int getContentRight() {
        View inner = (View) innerPagerTitleView;
        return inner == null ? 0 : inner.getLeft() + innerPagerTitleView.getContentRight();
    }
}
