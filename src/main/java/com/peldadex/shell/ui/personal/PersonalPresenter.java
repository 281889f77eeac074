/*
 * Loads profile data for IPersonalView, only when AccountSp reports a login. It first pushes the
 * cached UserInfo to the view. It then requests fresh data on the io scheduler and handles the
 * result on the main thread. The result is saved back to AccountSp without the token and shown
 * only if the view is still active. Request errors are ignored, so the cached data stays on
 * screen.
 */
package com.peldadex.shell.ui.personal;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.shell.bean.account.UserInfo;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.storage.sp.AccountSp;
import com.peldadex.shell.ui.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalPresenter extends BasePresenter<IPersonalView> {

	public PersonalPresenter(IPersonalView view) {
		super(view);
	}

	public void loadPersonalInfo() {
		if (AccountSp.isLogin()) {
			final UserInfo infoStorage = AccountSp.getUserInfo();
			// The cached info is shown before the request, so the screen is filled while the
			// network call runs.
			mView.onLoadPersonalInfo(infoStorage);
			ShellRetrofit.getInstance().getShellApi().getPersonalInfo(ApiUtils.getCommonParams()).map(new CpxBaseResponseDataFunc<UserInfo>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new DefaultSubscriber<CpxResponse<UserInfo>>() {

						@Override
						public void onResponse(CpxResponse<UserInfo> response) {
							UserInfo entity = response.getData();
							AccountSp.setUserInfoWithoutToken(entity);
							// The response can arrive after the view is detached; the data is
							// saved either way.
							if (mView.isActive()) {
								mView.onLoadPersonalInfo(entity);
							}
						}

						@Override
						public void onError(ApiError error) {
						}
					});
		}
	}
}
