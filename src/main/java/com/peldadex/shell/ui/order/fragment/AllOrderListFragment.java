/*
 * Supplies the order list tab whose type is 1 and adds EventBus handlers for Alipay and WeChat
 * payment results and for order and pre-order events. Each handler drops the event unless the
 * fragment is attached, isPrepared is true and isFirstLoad is false. The two payment handlers also
 * need the presenter to report a payment in progress, so a result that arrives while no payment is
 * running is ignored. After those checks the work goes to the presenter or to the shared handlers
 * of the parent list class.
 */
package com.peldadex.shell.ui.order.fragment;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.R;
import com.peldadex.shell.external.eventbus.AlipayEvent;
import com.peldadex.shell.external.eventbus.OrderEvent;
import com.peldadex.shell.external.eventbus.PreOrderEvent;
import com.peldadex.shell.external.eventbus.WXEvent;
import com.peldadex.shell.external.pay.alipay.AliPayResult;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class AllOrderListFragment extends BaseOrderListFragment {
    public static AllOrderListFragment newInstance() {
        AllOrderListFragment fragment = new AllOrderListFragment();
        return fragment;
    }

    @Override
    public int getTabType() {
        // Type 1 is the value the shared handlers compare with OrderEvent.getFrom(), and it is
        // sent as the "from" extra when an order detail opens.
        return 1;
    }

    /**
     * 支付宝支付结果监听
     */
    public void onEventMainThread(AlipayEvent event) {
        if (event == null || !isAdded() || !isPrepared || isFirstLoad || mPresenter == null || !mPresenter.isPaying()) {
            return;
        }
        AliPayResult payResultDst = event.getAliPayResult();
        String result = payResultDst.getResult();
        String resultStatus = payResultDst.getResultStatus();
        DebugLog.d("AlipayEvent:" + result);
        String errorMsg = "";
        // Only 9000 shows a success toast. Both 9000 and 8000 ask the presenter for the payment
        // result and leave the paying flag set. Every other status clears the flag and toasts an
        // error or cancel message, including statuses not listed here.
        if ("9000".equals(resultStatus)) {
            toast("支付成功");
            mPresenter.getPayResult();
        } else if ("8000".equals(resultStatus)) {
            mPresenter.getPayResult();
        } else if ("6002".equals(resultStatus)) {
            errorMsg = "网络连接错误，请重试";
            mPresenter.setPaying(false);
            toast(errorMsg);
        } else if ("4000".equals(resultStatus)) {
            errorMsg = getString(R.string.pay_error_tip);
            mPresenter.setPaying(false);
            toast(errorMsg);
        } else if ("6001".equals(resultStatus)) {
            errorMsg = getString(R.string.pay_cancel_tip);
            mPresenter.setPaying(false);
            toast(errorMsg);
        } else {
            errorMsg = getString(R.string.pay_error_tip);
            mPresenter.setPaying(false);
            toast(errorMsg);
        }
    }


    /**
     * 微信支付结果监听
     */
    public void onEventMainThread(WXEvent event) {
        if (event == null || !isAdded() || !isPrepared || isFirstLoad || mPresenter == null || !mPresenter.isPaying()) {
            return;
        }
        BaseResp baseResp = event.getBaseResp();
        if (baseResp != null) {
            DebugLog.d("WxPayEvent:" + baseResp.errCode);
            // Any code other than 0, -1 or -2 changes nothing, so the paying flag stays set.
            switch (baseResp.errCode) {
            case 0:
                // 支付成功
                mPresenter.getPayResult();
                break;
            case -1:
                // 支付失败
                mPresenter.setPaying(false);
                toast(R.string.pay_error_tip);
                break;
            case -2:
                // 已取消
                mPresenter.setPaying(false);
                toast(R.string.pay_cancel_tip);
                break;
            default:
                break;
            }
        }
    }

    /**
     * 订单操作监听
     */
    public void onEventMainThread(OrderEvent event) {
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
        // Unlisted event types reload this tab after 300 ms, whereas the completed tab ignores
        // them.
        default:
            handleRefresh();
            break;
        }
    }

    /**
     * 预订订单事件
     */
    public void onEventMainThread(PreOrderEvent event) {
        if (event == null || !isAdded() || !isPrepared || isFirstLoad) {
            return;
        }
        // Whether this reloads depends on the tab type, and type 1 is one of the types the shared
        // handler accepts.
        handlePreOrderEvent(event);
    }

}
