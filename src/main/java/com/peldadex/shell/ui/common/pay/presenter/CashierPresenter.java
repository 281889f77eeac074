/*
 * Drives the cashier screen: getOrderDetail loads a pre-order, stores it together with its
 * selected channel, and pushes both to the view. Channel changes go through the stored order, and
 * payClick starts the inherited pay flow with the current channel. getPayInfoInterface sends that
 * channel's JSON form in the pay info request, and a successful payment finishes the activity.
 */
package com.peldadex.shell.ui.common.pay.presenter;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.PreOrder;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.bean.pay.PayOrder;
import com.peldadex.shell.bean.pay.PayResult;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.common.pay.iview.ICashierView;
import com.peldadex.shell.ui.order.presenter.BasePayPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CashierPresenter extends BasePayPresenter<ICashierView> {
    /**
     * Set only by a successful detail load; onPayChannelChose dereferences it, so the order must
     * be loaded before a channel is chosen.
     */
    private PreOrder order;
    /**
     * The current channel, which payClick reads and getPayInfoInterface serializes.
     */
    private PayChannel selectPayChannel;

    public CashierPresenter(ICashierView mView) {
        super(mView);
    }

    public void getOrderDetail() {
        mSubscription = ShellRetrofit.getInstance().getShellApi()
                .getPreOrderDetail("", "", 1, "", ApiUtils.getCommonParams())
                .map(new CpxResponseFunc<PreOrder>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<PreOrder>() {

                    @Override
                    public void onError(ApiError error) {
                        // Loading is ended before the error is shown.
                        mView.loadFinished();
                        mView.showError(error);
                    }

                    @Override
                    public void onResponse(PreOrder t) {
                        order = t;
                        // The order may supply no selected channel, which leaves this null until
                        // the user picks one.
                        selectPayChannel = order.getSelectPayChannel();
                        mView.setPayChannelView(selectPayChannel);
                        mView.renderData(order);
                    }
                });
    }

    public boolean onPayChannelChose(PayChannel payChannel) {
        boolean changed = false;
        // A null channel or one that is already selected changes nothing and returns false.
        if (payChannel != null && !payChannel.isSelect()) {
            // Keeps the channel instance returned by the order rather than the argument.
            payChannel = order.chosePayChannel(payChannel);
            selectPayChannel = payChannel;
            mView.setPayChannelView(selectPayChannel);
            changed = true;
        }
        return changed;
    }

    @Override
    public void onPaySuccess(PayResult result) {
        super.onPaySuccess(result);
        mActivity.finish();
    }

    public void payClick() {
        // Taps made before the order loads are ignored without feedback; with an order but no
        // channel, a toast asks for one.
        if (order != null) {
            if (selectPayChannel == null) {
                Toasts.showShort(mActivity, R.string.pay_channel_empty);
            } else {
                pay(selectPayChannel);
            }
        }
    }

    @Override
    protected Observable<CpxResponse<PayOrder>> getPayInfoInterface() {
        // Serializes the field rather than a parameter, so the request carries whichever channel
        // is selected when it is built.
        String payChannelJson = JSONObject.toJSONString(selectPayChannel);
        return ShellRetrofit.getInstance().getShellApi()
                .getPayInfo("", payChannelJson, ApiUtils.getCommonParams());
    }
}
