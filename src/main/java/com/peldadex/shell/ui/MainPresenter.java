/*
 * Runs the main screen's update check, routes notification intents and shows the home-page coupon
 * popup. checkUpdate gives the shared UpdateAgent listeners and then starts the check. Those
 * listeners store the update result on the app object, toast when a download starts or fails, and
 * exit the app on the force-update dialog button. dispatchAction opens the order detail screen for
 * an order notification and clears the intent's action, so the same intent is not handled twice.
 * getCouponInfo fetches coupons off the main thread, and onLoadCouponList then shows one of two
 * dialogs on the main thread and sets loadedCoupon so the popup is not fetched again.
 */
package com.peldadex.shell.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.peldadex.common.update.DialogButtonListener;
import com.peldadex.common.update.DownloadListener;
import com.peldadex.common.update.UpdateAgent;
import com.peldadex.common.update.UpdateListener;
import com.peldadex.common.update.UpdateResponse;
import com.peldadex.common.update.UpdateStatus;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.external.eventbus.EventCheckedTab;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.UpdateImp;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.storage.sp.AccountSp;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.base.BaseView;
import com.peldadex.shell.ui.home.view.MultipleCouponDialog;
import com.peldadex.shell.ui.home.view.NewUserRegistCouponDialog;
import com.peldadex.shell.ui.order.activity.OrderDetailActivity;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPresenter extends BasePresenter<BaseView> {

    /**
     * Intent action that dispatchAction compares ignoring case; an intent with it also needs an
     * order_id extra to open anything.
     */
    public static final String ACTION_ORDER_DETAIL = "actionOrderDetail";
    /**
     * Set true only when a non-empty coupon list arrives while a view is attached; while it is
     * true, getCouponInfo sends no request, and after an error or an empty list it stays false so
     * a later call retries.
     */
    public boolean             loadedCoupon        = false;

    public MainPresenter(BaseView view){
        super(view);
        loadedCoupon = false;
    }

    public void checkUpdate() {
        // Each call sets the updateable source and all listeners on the singleton agent again
        // before update(mActivity) starts the check.
        UpdateAgent.getInstance().setUpdateable(new UpdateImp()).setUpdateListener(new UpdateListener()
        // 监听升级检查状态的回调。
        {
            @Override
            public void onUpdateReturned(final int updateStatus, final UpdateResponse updateInfo) {
                // Status 1 clears the stored update response, 2 and 3 both store updateInfo, and
                // any other status leaves the stored value unchanged.
                switch (updateStatus) {
                    case 1:
                        getApp().setUpdateResponse(null);
                        break;
                    case 2:
                        getApp().setUpdateResponse(updateInfo);
                        break;
                    case 3:
                        getApp().setUpdateResponse(updateInfo);
                        break;
                }
            }

            @Override
            public void onUpdateStart() {
                DebugLog.d("onUpdateStart");
            }
        }).setDownloadListener(new DownloadListener() {

            @Override
            public void onStart() {
                Toasts.showLong(mActivity, R.string.download_tip);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish(int status, String filepath) {
                DebugLog.d("download finish:" + filepath);
                // Only a failed download is reported to the user; other finish
                // statuses are just logged.
                if (status == UpdateStatus.DOWNLOAD_COMPLETE_FAIL) {
                    Toasts.showShort(mActivity, R.string.download_failed_tip);
                }
            }
        }).setDialogButtonListener(new DialogButtonListener() {
            @Override
            public void onClick(int returnCode) {
                // The force-update exit code exits the whole app, so pressing that dialog button leaves no
                // screen running.
                if (returnCode == UpdateStatus.ForceUpdate) {
                    getApp().exitApp();
                }
            }
        }).update(mActivity);
    }

    public void registerPush() {
    }

    public void dispatchAction(Intent notifyIntent) {
        // TextUtils.isEmpty also covers a null action, so an intent without an action does
        // nothing.
        String action = notifyIntent.getAction();
        DebugLog.d("action=" + action);
        if (!TextUtils.isEmpty(action)) {
            // Matching ignores case, so an action of ACTIONORDERDETAIL also opens the order
            // screen.
            if (action.equalsIgnoreCase(ACTION_ORDER_DETAIL)) {
                String orderId = notifyIntent.getStringExtra("order_id");
                if (!TextUtils.isEmpty(orderId)) {
                    Intent intent = new Intent(mActivity, OrderDetailActivity.class);
                    intent.putExtra("order_id", orderId);
                    AppUtils.startActivity(mActivity, intent);
                }
                else {
                    // A missing order id is only logged: no screen opens, and the action is still
                    // cleared below.
                    DebugLog.d("onNewIntent", "订单号或门店id为空");
                }
            }
            // Any non-empty action is cleared, matched or not, so passing this same intent in
            // again hits the empty check and does nothing.
            notifyIntent.setAction("");
        }
    }

    public void getCouponInfo(final boolean isRegister) {
        // A request is sent only for a logged-in user, and only until one non-empty list has been
        // shown.
        boolean isLogin = AccountSp.isLogin();
        if (isLogin && !loadedCoupon) {
            // isRegister true sends "0" and false sends "1"; the call runs on the io scheduler and
            // its result arrives on the main thread, where the dialogs are built.
            ShellRetrofit.getInstance().getShellApi().getMainPageCouponList(isRegister ? "0" : "1", ApiUtils.getCommonParams()) //
                    .map(new CpxBaseResponseDataFunc<List<Coupon>>()) //
                    .subscribeOn(Schedulers.io()) //
                    .observeOn(AndroidSchedulers.mainThread()) //
                    .subscribe(new DefaultSubscriber<CpxResponse<List<Coupon>>>() {

                        // Errors are dropped without a message, and loadedCoupon stays false.
                        @Override
                        public void onError(ApiError error) {
                        }

                        @Override
                        public void onResponse(CpxResponse<List<Coupon>> response) {
                            List<Coupon> couponList = response.getData();
                            onLoadCouponList(couponList, isRegister);
                        }

                    });
        }
    }

    private void onLoadCouponList(List<Coupon> couponList, boolean isRegist) {
        // For an empty list, or when mView is null, nothing is shown and loadedCoupon stays false.
        if (!CommonUtils.isEmpty(couponList) && mView != null) {
            loadedCoupon = true;
            // Exactly one coupon with isRegist false gets the single-coupon dialog; one coupon
            // with isRegist true, or three coupons either way, gets the list dialog.
            if (couponList.size() == 1 && !isRegist) {
                new NewUserRegistCouponDialog(mView.getCpxActivity()).setCouponInfo(couponList.get(0)) //
                        .setClickListener(new NewUserRegistCouponDialog.ClickListener() {

                            @Override
                            public void onClickGoUse(Dialog dialog) {
                                // The home tab is selected through the event bus before the dialog
                                // closes.
                                EventBus.getDefault().post(new EventCheckedTab(MainActivity.TAB_HOME));
                                dialog.dismiss();
                            }
                        }).show();
            }
            else {
                // As in the single-coupon branch, choosing a coupon only switches to the home tab
                // and dismisses; the coupon argument is not used.
                new MultipleCouponDialog(mView.getCpxActivity()).setClickListener(new MultipleCouponDialog.ClickListener() {

                    @Override
                    public void onClickUse(Dialog dialog, Coupon coupon) {
                        EventBus.getDefault().post(new EventCheckedTab(MainActivity.TAB_HOME));
                        dialog.dismiss();
                    }

                }).setCouponList(couponList).show();
            }
        }
    }

}
