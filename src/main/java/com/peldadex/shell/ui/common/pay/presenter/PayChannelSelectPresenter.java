/*
 * Runs a payment for one order, from picking a channel to confirming the result. The constructor
 * shows a bottom sheet of channels, built from the view's channel list and amount; picking one
 * stores it in selectPayChannel and goes through payClick and pay(PayChannel). That path fetches
 * order info from the server for Alipay (id 1) or WeChat (id 2) and hands the order string to the
 * matching SDK. isPaying blocks a second start until a failure, a handled result, the retry dialog
 * or release clears it. The order stored in mPayOrder is what getPayResult later polls by paySn;
 * status 2 opens the success screen and finishes the activity, any other status offers a retry.
 */
package com.peldadex.shell.ui.common.pay.presenter;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.bean.pay.PayOrder;
import com.peldadex.shell.bean.pay.PayResult;
import com.peldadex.shell.external.pay.alipay.Alipay;
import com.peldadex.shell.external.wx.WXAPIManager;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.common.pay.activity.PayChannelSelectActivity;
import com.peldadex.shell.ui.common.pay.activity.PayFailedActivity;
import com.peldadex.shell.ui.common.pay.activity.PaySuccessActivity;
import com.peldadex.shell.ui.common.pay.fragment.PayBottomDialogFragment;
import com.peldadex.shell.ui.common.pay.iview.IPayChannelSelectView;
import com.peldadex.shell.widget.dialog.MaterialDialogUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayChannelSelectPresenter extends BasePresenter<IPayChannelSelectView> {

    /**
     * WeChat API handle taken once from the activity at construction; it is used for both the
     * environment check and the pay call.
     */
    private final IWXAPI api;
    /**
     * Last order passed to aliPay or wxPay, stored even when it is null or invalid; getPayResult
     * queries only when this is non-null and reads its paySn.
     */
    protected PayOrder mPayOrder;

    /**
     * Busy flag. While true, both pay overloads do nothing and return false; it is cleared on
     * request errors, bad order info, any handled pay result, the retry dialog's "重新支付" button and
     * release.
     */
    protected boolean isPaying = false;

    /**
     * Channel picked in the bottom sheet, null until the user picks one; it is also serialized
     * into the pay-info request.
     */
    private PayChannel selectPayChannel;

    /**
     * The sheet is shown at once, so mActivity and mView must already be usable when super(view)
     * returns.
     */
    public PayChannelSelectPresenter(IPayChannelSelectView view) {
        super(view);
        api = WXAPIManager.getWXAPI(mActivity);
        List<PayChannel> payChannelList = mView.getPayChannelList();
        PayBottomDialogFragment fragment = PayBottomDialogFragment.newInstance(payChannelList, mView.getPayAmount());
        fragment.setPayChannelClickListener(new PayBottomDialogFragment.OnPayChannelClickListener() {
            @Override
            public void onChosePayChannel(PayChannel payChannel) {
                // Stored before payClick, which reads this field to decide between a toast and
                // pay.
                PayChannelSelectPresenter.this.selectPayChannel = payChannel;
                PayChannelSelectPresenter.this.payClick();
            }
        });
        fragment.setOnCloseListener(new PayBottomDialogFragment.OnCloseListener() {
            @Override
            public void onClose(PayBottomDialogFragment payBottomDialogFragment) {
                PayChannelSelectPresenter.this.closeTips();
            }
        });
        fragment.show(mActivity.getSupportFragmentManager(), PayBottomDialogFragment.class.getName());
    }

    /**
     * With no channel picked yet, only a toast is shown and nothing is requested.
     */
    public void payClick() {
        if (selectPayChannel == null) {
            Toasts.showShort(mActivity, R.string.pay_channel_empty);
        } else {
            pay(selectPayChannel);
        }
    }

    /**
     * Overridable request for order info: it sends the selected channel as a JSON string together
     * with the order id and the common params.
     */
    protected Observable<CpxResponse<PayOrder>> getPayInfoInterface() {
        String payChannalJson = JSONObject.toJSONString(selectPayChannel);
        return ShellRetrofit.getInstance().getShellApi().getPayInfo(mView.getOrderId(), payChannalJson, ApiUtils.getCommonParams());
    }

    /**
     * The dialog cannot be cancelled with back or an outside tap; "确认离开" sets the cancel result
     * and finishes the activity, and "继续支付" only closes the dialog.
     */
    public void closeTips() {
        String content = "确定取消当前订单支付?";
        String negativeText = "确认离开";
        String positiveText = "继续支付";

        MaterialDialogUtils.getSimpleDialogBuilder(mActivity)
                .cancelable(false)
                .content(content)
                .negativeText(negativeText)
                .positiveText(positiveText)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        onPayCannel();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void setPaying(boolean paying) {
        this.isPaying = paying;
    }

    public boolean isPaying() {
        return isPaying;
    }

    /**
     * Returns true when a start is accepted. Example: id "2" with the WeChat environment check
     * failing returns false and leaves isPaying false; id "1" subscribes to the server request,
     * sets isPaying to true and returns true.
     */
    public boolean pay(PayChannel payChannel) {
        boolean res = false;
        if (!isPaying) {
            // 1 = Alipay, 2 = WeChat Pay
            switch (Integer.valueOf(payChannel.getId())) {
                case 1:
                    getAliPayInfo();
                    break;
                case 2:
                    if (WXAPIManager.getInstance().checkWxPayEnv(api)) {
                        getWxPayInfo();
                    } else {
                        return res;
                    }
                    break;
            }
            isPaying = true;
            res = true;
        }
        return res;
    }

    /**
     * Variant for an order the caller already holds: no server request is made and payOrder goes
     * straight to the SDK. isPaying is set before the SDK call, so an invalid order that fails
     * inside aliPay or wxPay clears it again.
     */
    public boolean pay(PayChannel payChannel, PayOrder payOrder) {
        boolean res = false;
        if (!isPaying) {
            switch (Integer.valueOf(payChannel.getId())) {
                case 1:
                    isPaying = true;
                    aliPay(payOrder);
                    break;
                case 2:
                    if (WXAPIManager.getInstance().checkWxPayEnv(api)) {
                        isPaying = true;
                        wxPay(payOrder);
                    } else {
                        return res;
                    }
                    break;
            }
            res = true;
        }
        return res;
    }

    /**
     * Requests order info on the io scheduler and handles the reply on the main thread. On an
     * error it clears the busy flag, shows the server message and opens the failure screen; on
     * success it passes the order to aliPay.
     */
    private void getAliPayInfo() {
        getPayInfoInterface()
                .map(new CpxResponseFunc<PayOrder>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<PayOrder>() {
                    @Override
                    public void onError(ApiError error) {
                        isPaying = false;
                        Toasts.showShort(mActivity, error.getMsg());
                        onPayFailed();
                    }

                    @Override
                    public void onResponse(PayOrder response) {
                        aliPay(response);
                    }
                });
    }

    /**
     * Same flow as getAliPayInfo, but the order goes to wxPay.
     */
    public void getWxPayInfo() {
        getPayInfoInterface()
                .map(new CpxResponseFunc<PayOrder>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<PayOrder>() {
                    @Override
                    public void onError(ApiError error) {
                        isPaying = false;
                        Toasts.showShort(mActivity, error.getMsg());
                        onPayFailed();
                    }

                    @Override
                    public void onResponse(PayOrder response) {
                        wxPay(response);
                    }
                });
    }

    /**
     * A null order, null pay info or empty order string each give a toast, a cleared busy flag and
     * the failure screen; otherwise the order string is handed to the Alipay SDK.
     */
    private void aliPay(PayOrder payOrder) {
        mPayOrder = payOrder;
        if (mPayOrder != null && mPayOrder.getPayInfo() != null) {
            String orderInfoStr = mPayOrder.getPayInfo().getOrderInfo();
            if (TextUtils.isEmpty(orderInfoStr)) {
                Toasts.showShort(R.string.ali_order_info_failed);
                isPaying = false;
                onPayFailed();
            } else {
                Alipay.getInstance().payV2(mActivity, orderInfoStr, true);
            }
        } else {
            Toasts.showShort(R.string.ali_order_info_failed);
            isPaying = false;
            onPayFailed();
        }
    }

    /**
     * Same checks as aliPay; a valid order string is passed with the WeChat handle to
     * WXAPIManager.
     */
    private void wxPay(PayOrder payOrder) {
        mPayOrder = payOrder;
        if (mPayOrder != null && mPayOrder.getPayInfo() != null) {
            String orderInfoStr = mPayOrder.getPayInfo().getOrderInfo();
            if (TextUtils.isEmpty(orderInfoStr)) {
                Toasts.showShort(R.string.wx_order_info_failed);
                isPaying = false;
                onPayFailed();
            } else {
                WXAPIManager.getInstance().pay(api, orderInfoStr);
            }
        } else {
            Toasts.showShort(R.string.wx_order_info_failed);
            isPaying = false;
            onPayFailed();
        }
    }

    /**
     * Does nothing when no order is stored. The query starts after 1000 ms; new Handler() binds to
     * the calling thread's Looper, so the caller must be on a thread that has one.
     */
    public void getPayResult() {
        if (mPayOrder != null) {
            showLoading(R.string.pay_result_querying);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestPayResult();
                }
            }, 1000);
        }
    }

    /**
     * A request error does not count as a failed payment: it opens the retry dialog so the user
     * can query again.
     */
    private void requestPayResult() {
        ShellRetrofit.getInstance().getShellApi()
                .getPayResult(mPayOrder.paySn, ApiUtils.getCommonParams())
                .map(new CpxResponseFunc<PayResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<PayResult>() {
                    @Override
                    public void onError(ApiError error) {
                        showRetryGetPayResultDialog();
                    }

                    @Override
                    public void onResponse(PayResult response) {
                        handlePayResult(response);
                    }
                });
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap: "已支付" repeats the query, and
     * "重新支付" clears the busy flag so that a new payment can start.
     */
    private void showRetryGetPayResultDialog() {
        MaterialDialogUtils.getPositiveDialogBuilder(mActivity)
                .content("确认您的支付结果")
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .negativeText("重新支付")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        setPaying(false);
                    }
                })
                .positiveText("已支付")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        requestPayResult();
                    }
                })
                .show();
    }

    /**
     * The busy flag is cleared first, so any answered query allows a new start. Status 2 leads to
     * onPaySuccess; any other value, for example 1, reopens the retry dialog.
     */
    protected void handlePayResult(PayResult pr) {
        isPaying = false;
        // status 2 means paid
        if (pr.getPayStatus() == 2) {
            onPaySuccess(pr);
        } else {
            showRetryGetPayResultDialog();
        }
    }


    /**
     * Result code RESULT_PAY_SUCCESS means paid and RESULT_PAY_CANCEL cancelled; the caller's
     * onActivityResult tells the two apart by these values.
     */
    public void onPaySuccess(PayResult pr) {
        // Opens the success screen with the result and the view's origin, sets the success result
        // code, then finishes the activity after a short delay.
        Toasts.showShort(mActivity, "支付成功");
        PaySuccessActivity.launchActivity(mActivity, pr, mView.getFrom());
        mActivity.setResult(PayChannelSelectActivity.RESULT_PAY_SUCCESS);
        delayFinish();
    }

    /**
     * Sets result code 2 and finishes; no server call is made about the order.
     */
    private void onPayCannel() {
        mActivity.setResult(2);
        delayFinish();
    }

    /**
     * Finishing runs 300 ms later on the main looper, whatever thread calls this.
     */
    private void delayFinish() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        }, 300);
    }

    /**
     * Only opens the failure screen; the activity stays open and isPaying is left as the caller
     * set it.
     */
    public void onPayFailed() {
        PayFailedActivity.launchActivity(mActivity);
    }

    @Override
    public void release() {
        super.release();
        // Clearing the flag lets a presenter that is used again accept a new payment.
        isPaying = false;
    }
}
