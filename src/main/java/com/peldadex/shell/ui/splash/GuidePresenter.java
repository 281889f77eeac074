/*
 * Leaves the intro screen for good. nextPage calls CommonSp.setVersionCode, opens MainActivity
 * whether or not AccountSp reports a login, then finishes the current activity.
 */
package com.peldadex.shell.ui.splash;

import com.peldadex.shell.storage.sp.AccountSp;
import com.peldadex.shell.storage.sp.CommonSp;
import com.peldadex.shell.ui.MainActivity;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.utils.AppUtils;

public class GuidePresenter extends BasePresenter<IGuideView> {

	public GuidePresenter(IGuideView view) {
		super(view);
	}

	public void nextPage() {
		CommonSp.setVersionCode();
		boolean isLogin = AccountSp.isLogin();
		if (isLogin) {
			AppUtils.startActivity(mView.getCpxActivity(), MainActivity.class);
		} else {
			AppUtils.startActivity(mView.getCpxActivity(), MainActivity.class);
		}
		mActivity.finish();
	}

}
