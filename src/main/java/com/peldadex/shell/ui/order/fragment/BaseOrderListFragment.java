/*
 * Shared order list tab: a SmartRefreshLayout wraps a RecyclerView whose OrderAdapter is filled
 * through BaseOrderListPresenter. The presenter reports back through renderData, loadMoreEmpty,
 * loadFinished and the empty and error views. Each subclass supplies getTabType, which decides
 * which OrderEvent broadcasts change this list and whether they remove an item locally or reload
 * the list. process needs srl from initView, and it creates the presenter before starting the
 * automatic refresh, because onRefresh calls the presenter. Visibility changes are reported to
 * UmengAgent as page start and end.
 */
package com.peldadex.shell.ui.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.bean.pay.PayResult;
import com.peldadex.shell.external.eventbus.OrderEvent;
import com.peldadex.shell.external.eventbus.PreOrderEvent;
import com.peldadex.shell.external.ument.UmengAgent;
import com.peldadex.shell.ui.base.BaseLazyFragment;
import com.peldadex.shell.ui.common.pay.activity.PayChannelSelectActivity;
import com.peldadex.shell.ui.order.activity.OrderDetailActivity;
import com.peldadex.shell.ui.order.adapter.OrderAdapter;
import com.peldadex.shell.ui.order.iview.IBaseOrderListView;
import com.peldadex.shell.ui.order.presenter.BaseOrderListPresenter;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class BaseOrderListFragment extends BaseLazyFragment<BaseOrderListPresenter>
        implements IBaseOrderListView, OnRefreshLoadMoreListener, OrderAdapter.OnItemClickListener {
    private SmartRefreshLayout  srl;
    private RecyclerView        rv;
    /**
     * A new instance replaces this one on every refresh in renderData, so any setup done on the
     * adapter must be repeated there.
     */
    private OrderAdapter        mAdapter;

    @Override
    public FragmentActivity getCpxActivity() {
        return mActivity;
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
        return R.layout.fragment_base_order_list;
    }

    @Override
    protected void initView() {
        srl = mFinder.find(R.id.srl);
        rv = mFinder.find(R.id.rv);
        ViewUtils.setLayoutManager(getContext(), LinearLayoutManager.VERTICAL, rv, false);
        mAdapter = new OrderAdapter(getContext());
        rv.setAdapter(mAdapter);

        srl.setEnableHeaderTranslationContent(true);
        srl.setEnableFooterFollowWhenLoadFinished(true);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty and error overlay is attached to the refresh layout. Its error button retries
        // by starting an automatic refresh after 300 ms.
        mEmptyLayout = new EmptyLayout(mActivity, srl);
        mEmptyLayout.setEmptyMessage(getString(R.string.order_empty))
                .setErrorButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        srl.autoRefresh(300);
                    }
                });
    }

    @Override
    protected void setViewListener() {
        srl.setOnRefreshLoadMoreListener(this);
        mAdapter.setItemClickListener(this);
    }

    @Override
    protected void process() {
        mPresenter = new BaseOrderListPresenter(this);
        // The presenter must exist before this refresh fires, because onRefresh calls
        // mPresenter.getDatas(true).
        srl.autoRefresh(300);
    }

    @Override
    protected void onResumeProcess() {
        super.onResumeProcess();
        // Whenever onResumeProcess runs, the list reloads after a shorter 150 ms delay.
        srl.autoRefresh(150);
    }

    @Override
    public void renderData(List<Order> dataList, boolean isRefresh) {
        if (isRefresh) {
            mAdapter = new OrderAdapter(getContext());
            // The click listener is set again here because setViewListener registered it only on
            // the earlier adapter instance.
            mAdapter.setItemClickListener(this);
            mAdapter.setDatas(dataList);
            rv.setAdapter(mAdapter);
            srl.finishRefresh();

            // On refresh the no-more flag comes from hasNext. This also clears the flag when more
            // pages exist again after an earlier load-more reached the end.
            srl.setNoMoreData(!mPresenter.hasNext());
        } else {
            mAdapter.addMoreDatas(dataList);
            if (mPresenter.hasNext()) {
                srl.finishLoadMore();
            } else {
                srl.finishLoadMoreWithNoMoreData();
            }
        }
        // Runs for both refresh and load-more, so an empty result shows the empty view and a
        // non-empty one clears it.
        showEmpty();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void loadMoreEmpty() {
        if (mPresenter.hasNext()) {
            srl.finishLoadMore();
        } else {
            srl.finishLoadMoreWithNoMoreData();
        }
        // The no-more-data toast is posted one second later through the inherited handler, after
        // the footer has already been finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toasts.showShort(R.string.nomore_data);
            }
        }, 1000L);
    }

    @Override
    public void loadFinished() {
        // Ends whichever spinner is still running, so a request that ends without renderData does
        // not leave the header or footer spinning.
        if (srl.isRefreshing()) {
            DebugLog.d("isRefreshing");
            srl.finishRefresh();
        }

        if (srl.isLoading()) {
            DebugLog.d("isLoading");
            srl.finishLoadMore();
        }
    }

    @Override
    public void showEmpty() {
        if (mAdapter != null && !mAdapter.isEmpty()) {
            mEmptyLayout.clear();
        } else {
            mEmptyLayout.showEmpty();
        }
    }

    @Override
    public void showError(ApiError error) {
        // When orders are already shown, an error only shows a toast and the list stays visible.
        // When there are none, the full error layout appears, and its button retries.
        if (mAdapter != null && !mAdapter.isEmpty()) {
            Toasts.showShort(error.getMsg());
        } else {
            mEmptyLayout.showError(error);
        }
    }

    @Override
    public void onItemChildViewClick(View v, int position) {
        Order order = mAdapter.getItem(position);
        // A position with no item ends the click without any action.
        if (order == null) {
            return;
        }
        // Each action button id maps to exactly one presenter call. payChannelClick also receives
        // this fragment.
        switch (v.getId()) {
        case R.id.tv_cancel_action:
            mPresenter.cancelClick(order);
            break;
        case R.id.tv_pay_action:
            mPresenter.payChannelClick(order, this);
            break;
        case R.id.tv_buy_again_action:
            mPresenter.buyAgainClick(order);
            break;
        case R.id.tv_meal_code_action:
            mPresenter.mealCodeClick(order);
            break;
        case R.id.tv_comment_action:
            mPresenter.commentClick(order);
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemViewClick(View v, int position) {
        Order order = mAdapter.getItem(position);
        if (order == null) {
            return;
        }
        Intent intent = new Intent(mActivity, OrderDetailActivity.class);
        intent.putExtra("order_id", order.getId());
        // The detail screen receives the order id and this tab's type under "from".
        intent.putExtra("from", getTabType());
        AppUtils.startActivity(mActivity, intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mPresenter.getDatas(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        mPresenter.getDatas(false);
    }

    public void handleCancelSuccess(OrderEvent event) {
        // Only the tab whose type equals the event's from value reacts. For type 2 the cancelled
        // order is removed from the adapter in place. For any other matching type the list reloads
        // after 300 ms.
        if (event.getFrom() == getTabType()) {
            if (event.getFrom() == 2) {
                Order order = event.getOrder();
                if (order != null) {
                    mAdapter.remove(order.getId());
                    showEmpty();
                }
            } else {
                srl.autoRefresh(300);
            }
        }
    }

    public void handleRefresh() {
        srl.autoRefresh(300);
    }

    public void handlePaySuccess(OrderEvent event) {
        if (event.getFrom() == getTabType()) {
            // Follows the same rule as cancelling: type 2 drops the paid order from the list, and
            // other matching types reload.
            if (event.getFrom() == 2) {
                Order order = event.getOrder();
                mAdapter.remove(order.getId());
                showEmpty();
            } else if (event.getFrom() == getTabType()) {
                srl.autoRefresh(300);
            }
        }
    }

    public void handleCommentSuccess(OrderEvent event) {
        // The presenter's comment count update runs for every tab before the from check. Only the
        // matching tab then changes its list: it removes the order when its type is 5 and
        // otherwise marks the order as commented in place.
        mPresenter.commentCountUpdate();
        Order order = event.getOrder();
        if (order != null && event.getFrom() == getTabType()) {
            if (event.getFrom() == 5) {
                mAdapter.remove(order.getId());
                showEmpty();
            } else {
                mAdapter.commentSuccess(order.getId());
            }
        }
    }

    public void handlePreOrderEvent(PreOrderEvent event) {
        int tabType = getTabType();
        // Only tab types 1 and 2 reload on a pre-order event. Other tab types leave their list
        // unchanged.
        if (tabType == 1 || tabType == 2) {
            mPresenter.getDatas(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
        // Request 88 with RESULT_PAY_SUCCESS is handled as a payment success.
        case 88:
            switch (resultCode) {
            case PayChannelSelectActivity.RESULT_PAY_SUCCESS:
                mPresenter.onPaySuccess();
                break;
            default:
                break;
            }
            break;
        }
    }

    @Override
    public void onPayAgain() {

    }

    @Override
    public void onPayCancel() {

    }

    @Override
    public void onPayInfoSuccess() {
    }

    @Override
    public void onPayInfoFailed() {
    }

    @Override
    public void onPayFailed() {
        // Payment failure and success are forwarded unchanged to the presenter, which also holds
        // the paying flag that the payment result handlers check.
        mPresenter.onPayFailed();
    }

    @Override
    public void onPaySuccess(PayResult payResult) {
        mPresenter.onPaySuccess(payResult);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause count as visibility changes only when the fragment is neither hidden
        // nor marked invisible by the pager. This way page start and page end pair up with what
        // the user actually sees.
        if (!isHidden() && getUserVisibleHint()) {
            onVisibilityChangedToUser(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden() && getUserVisibleHint()) {
            onVisibilityChangedToUser(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is resumed, the hint is only stored and onResume reports it later.
        // Without this check, one visible stretch could be started twice.
        if (isResumed()) {
            onVisibilityChangedToUser(isVisibleToUser);
        }
    }

    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            UmengAgent.onPageStart(this);
        } else {
            UmengAgent.onPageEnd(this);
        }
    }
}
