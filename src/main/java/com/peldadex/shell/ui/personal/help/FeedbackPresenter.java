/*
 * Presenter for sending feedback. It first checks that the question text is not empty. It then
 * makes sure every chosen picture has been uploaded through PictureUploadUtil, waiting with a
 * loading indicator if needed. Finally it posts the text and a JSON array of the pictures' server
 * paths. The isCommiting flag blocks a second request while one is in flight.
 */
package com.peldadex.shell.ui.personal.help;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.response.BaseResponse;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.utils.PictureUploadUtil;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackPresenter extends BasePresenter<IFeedbackView> {

    /**
     * Set when a request is sent and cleared on either an error or a response, so pressing commit
     * again while it is set does nothing.
     */
    private boolean isCommiting = false;

    public FeedbackPresenter(IFeedbackView view) {
        super(view);
    }

    public void clickComplete() {
        if (commitCheck()) {
            FeedbackPictureView pictureView = mView.getPictureView();
            final List<String> imageList = pictureView.getPictureList();
            // Pictures uploaded right after picking let this send at once. Otherwise uploads are
            // started again and sending waits for them.
            if (uploadUtil.isAllUploaded(imageList)) {
                commit();
            } else {
                showLoading();
                uploadUtil.startUploadPicture(imageList, new PictureUploadUtil.PictureUploadListener() {
                    @Override
                    public void onStartUpload() {
                    }

                    @Override
                    public void onUploadFinish(String sourchPath, String serverPath) {
                        // Called once per finished picture, and only the last one triggers commit.
                        // With two pictures, the first call sees isAllUploaded false and the
                        // second sees true.
                        if (uploadUtil.isAllUploaded(imageList)) {
                            commit();
                            hideLoading();
                        }
                    }

                    @Override
                    public void onUploadError(String errorMsg) {
                        // On an upload error nothing is sent, and the user can press commit again
                        // to retry.
                        hideLoading();
                        Toasts.showShort(errorMsg);
                    }
                });
            }
        }
    }

    /**
     * The activity starts its uploads through PictureUploadUtil.getInstance() as well, and
     * clickComplete relies on isAllUploaded reflecting those uploads.
     */
    private PictureUploadUtil uploadUtil = PictureUploadUtil.getInstance();

    private boolean commitCheck() {
        String feedbackQuestionString = mView.getFeedbackQuestionString();
        boolean isValid;
        // The view returns trimmed text, so input made only of spaces fails this check.
        if (TextUtils.isEmpty(feedbackQuestionString)) {
            Toasts.showShort("还未填写任何问题描述");
            isValid = false;
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 提交反馈意见
     */
    private void commit() {
        if (!isCommiting) {
            isCommiting = true;
            // Local paths are mapped to their server paths and sent as one JSON array string, so
            // two pictures become an array of two strings.
            List<String> imageServerPathList = uploadUtil.getImageServerPathList(mView.getPictureView().getPictureList());
            String imageList = JSONObject.toJSONString(imageServerPathList);

            Subscription subscribe = ShellRetrofit.getInstance().getShellApi()
                    .commitFeedback(mView.getFeedbackQuestionString(), imageList, ApiUtils.getCommonParams())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                        @Override
                        public void onError(ApiError error) {
                            Toasts.showShort(error.getMsg());
                            isCommiting = false;
                        }

                        @Override
                        public void onResponse(CpxResponse<BaseResponse> data) {
                            Toasts.showShort(data.getMsg());
                            // Success closes the feedback page after showing the server's message.
                            finishPage();
                            isCommiting = false;
                        }
                    });
            mSubscription = subscribe;
        }
    }
}
