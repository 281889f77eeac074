/*
 * Submits a refund request for one goods item. Pictures not yet uploaded go through the
 * PictureUploadUtil instance first. The commit then sends their server paths, as a JSON array,
 * with the order, shop, refund amount, type, detail id and remark. isCommiting stops a second
 * commit while one is in progress. A successful commit toasts the server message, closes the page
 * and posts EventCloseSelectRefundType.
 */
package com.peldadex.shell.ui.order.presenter;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.external.eventbus.EventCloseSelectRefundType;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.response.BaseResponse;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.order.iview.IOrderRefundView;
import com.peldadex.shell.ui.personal.help.FeedbackPictureView;
import com.peldadex.shell.utils.PictureUploadUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderRefundPresenter extends BasePresenter<IOrderRefundView> {

	private PictureUploadUtil uploadUtil;
	/**
	 * Set true when a commit starts and reset on both success and error. A call to commit in
	 * between returns without sending anything.
	 */
	private boolean isCommiting = false;

	public OrderRefundPresenter(IOrderRefundView view) {
		super(view);
		uploadUtil = PictureUploadUtil.getInstance();
	}

	public void clickComplete() {
		if (!commitCheck()) {
			return;
		}
		FeedbackPictureView pictureView = mView.getPictureView();
		final List<String> imageList = pictureView.getPictureList();
		// If isAllUploaded reports every picture as uploaded, the commit goes out at once.
		// Otherwise the pictures are uploaded first behind a loading indicator.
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
					// The whole list is checked on every finished upload, so the commit waits
					// until all pictures report uploaded. If the check passes more than once,
					// isCommiting drops the repeat commits.
					if (uploadUtil.isAllUploaded(imageList)) {
						commit();
						hideLoading();
					}
				}

				@Override
				public void onUploadError(String errorMsg) {
					// An upload error hides the loading indicator and shows the message without
					// committing, so the user can tap complete again.
					hideLoading();
					Toasts.showShort(errorMsg);
				}
			});
		}
	}

	private boolean commitCheck() {
		// Always returns true, so clickComplete never stops at this check.
		return true;
	}

	private void commit() {
		if (isCommiting) {
			return;
		} else {
			isCommiting = true;
		}

		// Local picture paths are mapped to their server paths and serialised with fastjson into
		// the JSON array string the request sends.
		List<String> imageList = uploadUtil.getImageServerPathList(mView.getPictureView().getPictureList());
		String json = JSONObject.toJSONString(imageList);
		// Type and remark are concatenated with an empty string so they are sent as strings.
		mSubscription = ShellRetrofit.getInstance().getShellApi()
				.commitGoodsRefund(mView.getOrder().getId(),
						mView.getOrder().getShopModel().getId(),
						mView.getGoods().getRefrundAmount(),
						mView.getType() + "",
						mView.getGoods().getOrderDetailId(),
						mView.getRemark() + "",
						json,
						ApiUtils.getCommonParams())
				.map(new CpxBaseResponseDataFunc<BaseResponse>())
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
						// The page closes first, then the flag is reset and the close event for
						// the refund type selection screen is posted.
						finishPage();
						isCommiting = false;
						EventBus.getDefault().post(new EventCloseSelectRefundType());
					}
				});
	}
}
