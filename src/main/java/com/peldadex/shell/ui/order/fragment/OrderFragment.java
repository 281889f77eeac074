/*
 * Order page that hosts five order list tabs in a ViewPager, with a MagicIndicator navigator built
 * from the client navigator items and bound to the pager. initView builds the toolbar, then the
 * pager, then the indicator, and the indicator step needs the pager to exist before it can bind.
 * Tapping a navigator item selects the pager page with the same index, so the navigator item list
 * and the adapter's page order must line up. The fragment also subscribes to OrderCountUpdateEvent
 * and writes the received counts onto the navigator items before redrawing the navigator.
 */
package com.peldadex.shell.ui.order.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.peldadex.framework.widget.toolbar.ToolBarHelper;
import com.peldadex.framework.widget.toolbar.ToolBarStyle;
import com.peldadex.framework.widget.toolbar.ToolBarView;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.common.NavigatorItem;
import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.external.eventbus.OrderCountUpdateEvent;
import com.peldadex.shell.ui.common.ViewPagerFragmentAdapter;
import com.peldadex.shell.ui.common.fragment.BaseHomeStatisticLazyFragment;
import com.peldadex.shell.ui.order.adapter.NavigatorItemAdapter;
import com.peldadex.shell.ui.order.iview.IOrderView;
import com.peldadex.shell.ui.order.presenter.OrderPresenter;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 订单
 */
public class OrderFragment extends BaseHomeStatisticLazyFragment<OrderPresenter> implements IOrderView, NavigatorItemAdapter.OnNavigatorItemClick {
    private ToolBarView                 mToolBar;
    private MagicIndicator              magicIndicator;
    private ViewPager                   viewPager;

    private AllOrderListFragment        allOrderListFragment;
    private WaitPayOrderListFragment    waitPayOrderListFragment;
    private WaitReceiptOrderListFragment waitReceiptOrderListFragment;
    private CompletedOrderListFragment  completedOrderListFragment;
    private WaitCommentOrderListFragment waitCommentOrderListFragment;
    private ViewPagerFragmentAdapter    pagerAdapter;

    /**
     * This holds the constant list itself, not a copy. So setCount in the count handler changes
     * the items of BusinessConstants.Navigator.CLIENT_NAVIGATORS directly.
     */
    private List<NavigatorItem> navigatorItems = BusinessConstants.Navigator.CLIENT_NAVIGATORS;
    private CommonNavigator commonNavigator;

    public static OrderFragment getInstance() {
        OrderFragment fragment = new OrderFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the registration outlives a
        // recreated view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_member;
    }

    @Override
    protected void initView() {
        initToolBar();
        magicIndicator = mFinder.find(R.id.indicator);
        viewPager = mFinder.find(R.id.viewPager);
        setViewPager();
        initMagicIndicator();
    }

    private void setViewPager() {
        allOrderListFragment = AllOrderListFragment.newInstance();
        waitPayOrderListFragment = WaitPayOrderListFragment.newInstance();
        waitReceiptOrderListFragment = WaitReceiptOrderListFragment.newInstance();
        completedOrderListFragment = CompletedOrderListFragment.newInstance();
        waitCommentOrderListFragment = WaitCommentOrderListFragment.newInstance();

        // Pages are added in this order: all, wait pay, wait receipt, completed, wait comment.
        // Navigator indices select pages by this position.
        pagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(allOrderListFragment, getString(R.string.order_tab_all));
        pagerAdapter.addFragment(waitPayOrderListFragment, getString(R.string.order_tab_wait_pay));
        pagerAdapter.addFragment(waitReceiptOrderListFragment, getString(R.string.order_tab_wait_receipt));
        pagerAdapter.addFragment(completedOrderListFragment, getString(R.string.order_tab_completed));
        pagerAdapter.addFragment(waitCommentOrderListFragment, getString(R.string.order_tab_wait_comment));

        viewPager.setAdapter(pagerAdapter);
        // With five pages, a limit of 4 keeps every other page within range of the current one.
        // For example, from page 0 the last page is exactly 4 away, so no tab is torn down while
        // swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
    }

    private void initMagicIndicator() {
        commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the navigator titles evenly across the indicator width instead of
        // making them scroll.
        commonNavigator.setAdjustMode(true);
        NavigatorItemAdapter adapter = new NavigatorItemAdapter(navigatorItems);
        adapter.setNavigatorItemClick(this);
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes pager swipes move the indicator. Taps going the other way are handled in
        // onNavigatorItemClick.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void setViewListener() {
    }

    protected void initToolBar() {
        mToolBar = mFinder.find(R.id.toolbar);
        ToolBarHelper toolBarHelper = new ToolBarHelper()
                .withTitle(R.string.tab_order)
                .withToolBarStyle(ToolBarStyle.MIDDLE_STYLE);
        mToolBar.setToolBarHelper(toolBarHelper);
    }

    @Override
    protected void process() {
        mPresenter = new OrderPresenter(this);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return mActivity;
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onNavigatorItemClick(int index) {
        // The index from the navigator adapter is used directly as the pager position.
        viewPager.setCurrentItem(index);
    }

    public void onEventMainThread(OrderCountUpdateEvent event) {
        int[] counts = event.getCounts();
        // Counts apply only when the array covers every navigator item. With five items, a
        // four-entry array is dropped, and entries beyond the item count are ignored.
        if (counts == null || counts.length < navigatorItems.size()) {
            return;
        }
        for(int i = 0;i < navigatorItems.size();i++) {
            NavigatorItem navigatorItem = navigatorItems.get(i);
            // Each count becomes text by string concatenation, so 3 becomes "3". The navigator is
            // redrawn once, after the loop.
            navigatorItem.setCount(counts[i] + "");
        }
        commonNavigator.notifyDataSetChanged();
    }
}
