/*
 * Prefills the invoice form with the most recent invoice details and submits an invoice request
 * for the orders chosen on the previous screen. Both requests run on the io scheduler, deliver on
 * the main thread through LoadingSubscriber, and show the server's error message as a toast. A
 * successful submit shows the server message, leaves the screen and posts an InvoiceEvent on the
 * default EventBus.
 */
package com.peldadex.shell.ui.personal.invoice.issue.presenter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.bean.personal.InvoiceHistory;
import com.peldadex.shell.external.eventbus.InvoiceEvent;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.response.BaseResponse;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.personal.invoice.issue.iview.IIssueInvoiceView;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IssueInvoicePresenter extends BasePresenter<IIssueInvoiceView> {
    public IssueInvoicePresenter(IIssueInvoiceView mView) {
        super(mView);
    }


    /**
     * 获取最近的开票地址资料
     */
    public void getLastInvoiceInfo() {
        // The subscription is stored in the inherited mSubscription field. CpxResponseFunc unwraps
        // the response to its InvoiceHistory data before it reaches renderData.
        mSubscription = ShellRetrofit.getInstance()
                .getShellApi()
                .getLastInvoiceInfo(ApiUtils.getCommonParams())
                .map(new CpxResponseFunc<InvoiceHistory>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<InvoiceHistory>() {
                    @Override
                    public void onError(ApiError apiError) {
                        Toasts.showShort(mActivity, apiError.getMsg());
                    }

                    @Override
                    public void onResponse(InvoiceHistory response) {
                        mView.renderData(response);
                    }
                });
    }

    /**
     * 提交开票申请
     */
    public void submit(InvoiceHistory entity) {
        int titleType = entity.getTitleType();
        SimplePropertyPreFilter filter;
        // Title type 1 sends the full set of fields, including the address, tax number and bank
        // account. Any other value sends only the type, total, email and content. The names are
        // matched against the property names fastjson writes, so a name that matches nothing is
        // simply left out.
        if (titleType == 1) {
            filter = new SimplePropertyPreFilter(InvoiceHistory.class,
                    "address",
                    "remark",
                    "title_type",
                    "title",
                    "tax_sn",
                    "invoice_total",
                    "email",
                    "invoice_content",
                    "bank_account");
        } else {
            filter = new SimplePropertyPreFilter(InvoiceHistory.class,
                    "title_type",
                    "invoice_total",
                    "email",
                    "invoice_content");
        }
        String json = JSONObject.toJSONString(entity, filter, new SerializerFeature[0]);
        // The title type goes both inside the JSON and as its own argument, and the order ids come
        // from the view. CpxBaseResponseDataFunc keeps the whole CpxResponse, so the success
        // handler can show its message.
        ShellRetrofit.getInstance()
                .getShellApi()
                .issueInvoice(json, titleType, mView.getIdList(), ApiUtils.getCommonParams())
                .map(new CpxBaseResponseDataFunc<BaseResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError apiError) {
                        Toasts.showShort(mActivity, apiError.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<BaseResponse> response) {
                        onIssueInvoiceSuccess(response);
                    }
                });
    }

    /**
     * 开票成功
     */
    private void onIssueInvoiceSuccess(CpxResponse<BaseResponse> response) {
        // The message is shown, then the screen is closed, then InvoiceEvent(2) is posted to other
        // subscribers.
        Toasts.showShort(mActivity, response.getMsg());
        mActivity.onBackPressed();
        EventBus.getDefault().post(new InvoiceEvent(2));
    }
}
