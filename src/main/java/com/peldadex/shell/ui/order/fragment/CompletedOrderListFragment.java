/*
 * Completed-orders tab with type 4. It passes cancel, pay and comment OrderEvents to the shared
 * handlers. Unlike the all-orders tab, it ignores every other event type instead of refreshing.
 */
package com.peldadex.shell.ui.order.fragment;

import com.peldadex.shell.external.eventbus.OrderEvent;

public class CompletedOrderListFragment extends BaseOrderListFragment {
    public static CompletedOrderListFragment newInstance() {
        CompletedOrderListFragment fragment = new CompletedOrderListFragment();
        return fragment;
    }

    @Override
    public int getTabType() {
        return 4;
    }

    /**
     * 订单操作监听
     */
    public void onEventMainThread(OrderEvent event) {
        // Events are dropped unless the fragment is attached, isPrepared is true and isFirstLoad
        // is false.
        if (event == null || !isAdded() || !isPrepared || isFirstLoad) {
            return;
        }
        int eventType = event.getEventType();
        switch (eventType) {
        case 1:
            // 取消成功事件
            handleCancelSuccess(event);
            break;
        case 2:
            // 支付成功事件
            handlePaySuccess(event);
            break;
        case 3:
            // 评论成功事件
            handleCommentSuccess(event);
            break;
        default:
            break;
        }
    }


}
