/*
 * Supplies a MagicIndicator CommonNavigator with tab titles and a line indicator built from a list
 * of NavigatorItem. Each title is a color-transition text view wrapped in a BadgePagerTitleView,
 * which gets a count badge when the item's count is not zero. Title clicks are forwarded by index
 * to an optional OnNavigatorItemClick, which does the actual switching. Colors are resolved once
 * in the constructor and shared by every title and the indicator.
 */
package com.peldadex.shell.ui.order.adapter;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.common.NavigatorItem;
import com.peldadex.shell.utils.StringUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

public class NavigatorItemAdapter extends CommonNavigatorAdapter {

    /**
     * In dp; with 0 both horizontal title paddings become 0 px.
     */
    public static final double TITLE_PADDING = 0.0d;
    /**
     * In dp, converted to pixels per context by dip2px when the indicator is built.
     */
    public static final double INDICATOR_LINE_HEIGHT = 3.0d;
    /**
     * Public and read on every getCount and getTitleView call; a null list yields zero tabs.
     */
    public List<NavigatorItem> navigators;
    @ColorInt
    private int normalColor;
    @ColorInt
    private int selectedColor;
    @ColorInt
    private int indicatorColor;
    private OnNavigatorItemClick navigatorItemClick;

    public NavigatorItemAdapter(List<NavigatorItem> navigators) {
        this.navigators = navigators;
        this.normalColor = ResourceUtils.getColor(R.color.D1);
        this.selectedColor = ResourceUtils.getColor(R.color.primaryColor);
        this.indicatorColor = ResourceUtils.getColor(R.color.primaryColor);
    }

    public void setNavigatorItemClick(OnNavigatorItemClick navigatorItemClick) {
        this.navigatorItemClick = navigatorItemClick;
    }

    @Override
    public int getCount() {
        return navigators == null ? 0 : navigators.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The index comes from the navigator and stays within the count returned by getCount.
        final NavigatorItem navigatorItem = navigators.get(index);
        BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
        SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
        simplePagerTitleView.setText(navigatorItem.getName());
        simplePagerTitleView.setTextSize(13);
        int padding = UIUtil.dip2px(context, TITLE_PADDING);
        simplePagerTitleView.setPadding(padding, 0, padding, 0);
        simplePagerTitleView.setNormalColor(normalColor);
        simplePagerTitleView.setSelectedColor(selectedColor);
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener, tapping a title does nothing.
                if (navigatorItemClick != null) {
                    navigatorItemClick.onNavigatorItemClick(index);
                }
            }
        });
        badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
        // A count the StringUtils.equalsZero check treats as zero gets no badge; any other count
        // is shown through formatBadgeCount.
        String count = navigatorItem.getCount();
        if (!StringUtils.equalsZero(count)) {
            // Inflated without a parent because BadgePagerTitleView takes ownership of the badge
            // view.
            View customBadgeView = LayoutInflater.from(context).inflate(R.layout.layout_order_tab_badge, null);
            TextView tv_badge = (TextView) customBadgeView.findViewById(R.id.tv_badge);
            tv_badge.setText(StringUtils.formatBadgeCount(count));
            badgePagerTitleView.setBadgeView(customBadgeView);
            // Both offsets are negative 6 dp from the title content's right and top edges, so the
            // badge overlaps the text's top-right corner.
            badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 6)));
            badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, -UIUtil.dip2px(context, 6)));
            // Keeps the badge when the tab is selected instead of the library removing it
            // automatically.
            badgePagerTitleView.setAutoCancelBadge(false);
        }
        return badgePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(1);
        indicator.setColors(indicatorColor);
        indicator.setRoundRadius(4);
        // The 3 dp constant becomes, for example, 9 px on a 3x density screen.
        indicator.setLineHeight(UIUtil.dip2px(context, INDICATOR_LINE_HEIGHT));
        return indicator;
    }

    /**
     * Receives the position of the tapped title, matching the index into navigators.
     */
    public interface OnNavigatorItemClick {
        void onNavigatorItemClick(int pos);
    }
}
