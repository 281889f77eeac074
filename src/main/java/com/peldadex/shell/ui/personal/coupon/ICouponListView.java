/*
 * Callbacks the coupon presenter uses to deliver a loaded coupon list or a load error to its
 * screen.
 */
package com.peldadex.shell.ui.personal.coupon;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.ui.base.BaseView;

import java.util.List;

public interface ICouponListView extends BaseView {

	public void onLoadCouponList(List<Coupon> data);

	public void onLoadError(ApiError error);
}
