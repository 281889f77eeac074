/*
 * The contract for a coupon picker. It receives coupon groups or an error, and supplies the
 * selected coupon ids, the coupons passed in through the intent, and the order number.
 */
package com.peldadex.shell.ui.order.iview;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.bean.order.CouponGroup;
import com.peldadex.shell.ui.base.BaseView;

import java.util.List;

public interface ISelectCouponView extends BaseView {

	void onLoadCouponList(List<CouponGroup> list);
	
	void onLoadError(ApiError error);
	
	List<String> getSelectCouponId();
	
	List<Coupon> getIntentSelectCouponList();
	
	String getOrderSn();
}
