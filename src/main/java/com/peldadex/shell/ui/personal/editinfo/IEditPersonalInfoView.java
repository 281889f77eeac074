/*
 * Callbacks the profile presenter uses to push a profile to the screen or report a load error.
 */
package com.peldadex.shell.ui.personal.editinfo;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.shell.bean.account.UserInfo;
import com.peldadex.shell.ui.base.BaseView;

public interface IEditPersonalInfoView extends BaseView {

	public void onLoadPersonalInfo(UserInfo userInfo);

	public void onLoadError(ApiError error);
}
