/*
 * Submits a new or edited shipping address taken from the view and, once the server accepts it,
 * broadcasts the result and leaves the screen. The address is serialized to JSON with fastjson and
 * sent with its id; the server's message is toasted on both success and failure. On success an
 * EventBus event carries the saved address to other screens before the activity is backed out.
 */
package com.peldadex.shell.ui.personal.address.presenter;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.external.eventbus.ShipAddressEvent;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.personal.address.iview.IAddEditShipAddressView;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddEditShipAddressPresenter extends BasePresenter<IAddEditShipAddressView> {

    public AddEditShipAddressPresenter(IAddEditShipAddressView view) {
        super(view);
    }

    public void addEditShipAddress() {
        ShipAddress newShipAddress = mView.getNewShipAddress();
        // A null address from the view sends nothing and gives no feedback here.
        if (newShipAddress != null) {
            // The whole address travels as one JSON string, with its id also passed as a separate
            // parameter.
            String addressJson = JSONObject.toJSONString(newShipAddress);
            ShellRetrofit
                    .getInstance()
                    .getShellApi()
                    .addEditShipAddress(addressJson, newShipAddress.getId(), ApiUtils.getCommonParams())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingSubscriber<CpxResponse<ShipAddress>>() {
                        @Override
                        public void onError(ApiError error) {
                            Toasts.showShort(mActivity, error.getMsg());
                        }

                        @Override
                        public void onResponse(CpxResponse<ShipAddress> response) {
                            Toasts.showShort(mActivity, response.getMsg());
                            // handleResponse gets the server's copy of the address, which is what
                            // subscribers receive in the event.
                            handleResponse(response.getData());
                        }
                    });
        }
    }

    /**
     * 处理接口返回数据
     */
    private void handleResponse(ShipAddress data) {
        // 发送eventbus，通知相关页面刷新数据
        // 3 表示编辑，2 表示新增
        int methodType = 3;
        if(mView.isNewShipAddress()){
            methodType = 2;
        }
        // The event is posted before onBackPressed, so subscribers get the saved address before
        // this screen is left.
        ShipAddressEvent event = new ShipAddressEvent(methodType, data);
        EventBus.getDefault().post(event);
        mActivity.onBackPressed();
    }

}
