/*
 * Keeps the current profile in userInfo and carries out edits to it. loadPersonalInfo shows the
 * stored profile at once, then fetches a fresh one, stores it and shows it again. Each edit
 * changes one field on a copy of userInfo and sends the whole copy as JSON through modifyUserInfo.
 * Only the server's reply replaces userInfo, updates storage and refreshes the view. An avatar
 * edit first uploads the image and uses its server path. The edit methods do nothing while
 * userInfo is null.
 */
package com.peldadex.shell.ui.personal.editinfo;

import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.bean.account.UserInfo;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.storage.sp.AccountSp;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.utils.PictureUploadUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditPersonalInfoPresenter extends BasePresenter<IEditPersonalInfoView> {

	/**
	 * The last profile shown. It is null until a profile is loaded, and every edit starts from it.
	 */
	private UserInfo userInfo;

	private PictureUploadUtil uploadUtil = PictureUploadUtil.getInstance();

	public EditPersonalInfoPresenter(IEditPersonalInfoView view) {
		super(view);
	}

	public void loadPersonalInfo() {
		userInfo = AccountSp.getUserInfo();
		// Shown before the request, so the screen fills from storage without waiting for the
		// network.
		mView.onLoadPersonalInfo(userInfo);

		mSubscription = ShellRetrofit.getInstance().getShellApi().getPersonalInfo(ApiUtils.getCommonParams())
				.map(new CpxBaseResponseDataFunc<UserInfo>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoadingSubscriber<CpxResponse<UserInfo>>() {
					@Override
					public void onError(ApiError error) {

					}

					@Override
					public void onResponse(CpxResponse<UserInfo> response) {
						userInfo = response.getData();
						AccountSp.setUserInfoWithoutToken(userInfo);
						mView.onLoadPersonalInfo(userInfo);
					}
				});
	}

	/* 点击用户名 */
	public void clickUserName() {
		// With no profile there is no name to prefill, so the dialog is not shown.
		if (userInfo == null) {
			return;
		}
		new InputUserNameDialog(mView.getCpxActivity())
				.setUserName("" + userInfo.getUserName())
				.setClickListener(new InputUserNameDialog.ClickListener() {
					@Override
					public void onCannel(Dialog dialog) {
						dialog.dismiss();
					}

					@Override
					public void onCommit(Dialog dialog, String userName) {
						modifyUserName(userName);
						dialog.dismiss();
					}
				})
				.show();
	}

	/* 修改用户名 */
	private void modifyUserName(String userName) {
		if (userInfo != null) {
			// Only the copy's name is changed; userInfo itself is replaced only in
			// modifyUserInfo's onResponse.
			UserInfo copy = userInfo.copy();
			copy.setUserName(userName);
			modifyUserInfo(copy);
		}
	}

	/* 修改性别，ie. 1=男，2=女 */
	public void modifyGender(int gender) {
		if (userInfo != null) {
			UserInfo copy = userInfo.copy();
			copy.setGender(gender);
			modifyUserInfo(copy);
		}
	}

	/* 修改头像 */
	public void modifyAvatar(final String avatar) {
		if (userInfo != null) {
			// The uploader takes a list, so this one-item list holds only the avatar path and is
			// also what isAllUploaded checks.
			final List<String> list = new ArrayList<>();
			list.add(avatar);
			uploadUtil.startUploadPicture(list, new PictureUploadUtil.PictureUploadListener() {

				@Override
				public void onStartUpload() {

				}

				@Override
				public void onUploadFinish(String sourchPath, String serverPath) {
					// The profile is updated only after isAllUploaded reports the list done, using
					// the server path looked up for the local avatar path.
					if (uploadUtil.isAllUploaded(list)) {
						String imageServerPath = uploadUtil.getImageServerPath(avatar);
						UserInfo copy = userInfo.copy();
						copy.setAvatar(imageServerPath);
						modifyUserInfo(copy);
					}
				}

				@Override
				public void onUploadError(String errorMsg) {
					Toasts.showShort(errorMsg);
				}
			});
		}
	}

	/* 修改用户信息 */
	private void modifyUserInfo(UserInfo info) {
		if (info != null) {
			// The whole profile is serialized, so the unchanged fields are sent along with the
			// edited one.
			String jsonString = JSONObject.toJSONString(info);
			ShellRetrofit.getInstance().getShellApi().modifyPersonalInfo(jsonString, ApiUtils.getCommonParams())
					.map(new CpxBaseResponseDataFunc<UserInfo>())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new LoadingSubscriber<CpxResponse<UserInfo>>() {
						@Override
						public void onError(ApiError error) {
							Toasts.showShort(error.getMsg());
						}

						@Override
						public void onResponse(CpxResponse<UserInfo> response) {
							// The profile the server returns, not the local copy, becomes the new
							// userInfo.
							userInfo = response.getData();
							mView.onLoadPersonalInfo(userInfo);

							AccountSp.setUserInfoWithoutToken(userInfo);
							// The server's message is shown as the success toast.
							Toasts.showShort(response.getMsg());
						}
					});
		}
	}

}
