package com.peldadex.shell.ui.personal;

import com.peldadex.shell.bean.account.UserInfo;
import com.peldadex.shell.ui.base.BaseView;

/**
 * View for the personal home page; isActive lets a caller check the screen is still attached
 * before updating it.
 */
public interface IPersonalView extends BaseView {

	/**
	 * 是否处于活动状态
	 * <p>
	 * isActive
	 * </p>
	 */
	boolean isActive();

	/**
	 * 加载用户信息
	 * <p>
	 * onLoadPersonalInfo
	 * </p>
	 */
	void onLoadPersonalInfo(UserInfo entity);
}
