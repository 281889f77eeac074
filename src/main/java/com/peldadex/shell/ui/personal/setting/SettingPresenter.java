/*
 * Drives the two settings actions. checkUpdate configures the shared UpdateAgent with UpdateImp
 * and listeners for the check result, the download and the update dialog buttons, then starts it
 * with forceUpdate on the current activity. The check result is handled by state code: some codes
 * show a toast, and others store or clear the update response on the application. Logout first
 * asks for confirmation in a dialog, then calls the server, and logs out locally and closes the
 * page whether that call succeeds or fails.
 */
package com.peldadex.shell.ui.personal.setting;

import android.support.annotation.NonNull;

import com.peldadex.common.update.DialogButtonListener;
import com.peldadex.common.update.DownloadListener;
import com.peldadex.common.update.UpdateAgent;
import com.peldadex.common.update.UpdateListener;
import com.peldadex.common.update.UpdateResponse;
import com.peldadex.common.update.UpdateStatus;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.shell.R;
import com.peldadex.shell.ShellApplication;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.UpdateImp;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.response.BaseResponse;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.utils.StringUtils;
import com.peldadex.shell.widget.dialog.MaterialDialogUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingPresenter extends BasePresenter<ISettingView> {
    public SettingPresenter(ISettingView view) {
        super(view);
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        // The listeners are set on the UpdateAgent singleton before forceUpdate(mActivity) at the
        // end of the chain starts the check.
        UpdateAgent.getInstance()
                .setUpdateable(new UpdateImp())
                .setUpdateListener(new UpdateListener() {

                    @Override
                    public void onUpdateStart() {
                        showLoading();
                    }

                    @Override
                    public void onUpdateReturned(int state, UpdateResponse response) {

                        // Hides the loading indicator that onUpdateStart showed, before any result
                        // is handled.
                        hideLoading();
                        // Codes 0 and 9 both show a network error. Code 1 clears the stored update
                        // response and reports the latest version. Codes 2 and 3 store the
                        // response on the application without a toast. Any other code is ignored.
                        switch (state) {
                            case 0:
                                Toasts.showShort(R.string.request_network_error);
                                break;
                            case 1:
                                ShellApplication.getApp().setUpdateResponse(null);
                                Toasts.showShort(R.string.version_last);
                                break;
                            case 2:
                                ShellApplication.getApp().setUpdateResponse(response);
                                break;
                            case 3:
                                ShellApplication.getApp().setUpdateResponse(response);
                                break;
                            case 9:
                                Toasts.showShort(R.string.request_network_error);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setDownloadListener(new DownloadListener() {
                    @Override
                    public void onStart() {
                        Toasts.showLong(R.string.download_tip);
                    }

                    // Progress values are not shown; only the start and finish callbacks give any
                    // feedback.
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFinish(int status, String filePath) {
                        // The file path is only logged. A toast appears only when the status is
                        // DOWNLOAD_COMPLETE_FAIL, so a successful finish stays silent.
                        DebugLog.d("download finish:" + filePath);
                        // 5: 下载失败
                        if (status == UpdateStatus.DOWNLOAD_COMPLETE_FAIL) {
                            Toasts.showShort(R.string.download_failed_tip);
                        }
                    }
                })
                .setDialogButtonListener(new DialogButtonListener() {
                    @Override
                    public void onClick(int status) {
                        // The force-update code from the update dialog exits the app, so the app cannot go on
                        // without the update.
                        if (status == UpdateStatus.ForceUpdate) {
                            ShellApplication.getApp().exitApp();
                        }
                    }
                })
                .forceUpdate(mActivity);
    }

    public void clickLogout() {
        // Only the positive button triggers logout; dismissing the dialog leaves the session as it
        // is.
        MaterialDialogUtils.getSimpleDialogBuilder(mActivity)
                .title(R.string.setting_logout)
                .content(StringUtils.formatString(R.string.logout_tip))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        logout();
                    }
                }).show();
    }

    public void logout() {
        // The raw response is not unwrapped, and both callbacks run the same local logout(true)
        // and finishPage. The user is therefore logged out on the device even when the server call
        // fails.
        ShellRetrofit.getInstance()
                .getShellApi()
                .logout(ApiUtils.getCommonParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError apiError) {
                        ShellApplication.getApp().logout(true);
                        finishPage();
                    }

                    @Override
                    public void onResponse(CpxResponse<BaseResponse> salesResponse) {
                        ShellApplication.getApp().logout(true);
                        finishPage();
                    }
                });
    }
}
