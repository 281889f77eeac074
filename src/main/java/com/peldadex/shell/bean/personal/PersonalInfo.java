/*
 * Carries coupon, points and balance values as strings on top of BaseBean.
 */
package com.peldadex.shell.bean.personal;

import com.peldadex.shell.bean.BaseBean;

public class PersonalInfo extends BaseBean {

	private String coupon;

	private String points;

	private String balance;

}
