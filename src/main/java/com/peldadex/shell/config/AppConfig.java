/*
 * Holds app-wide switches, service keys, document addresses, input limits, amount rounding rules
 * and UI timing and size values as static constants; the two document addresses are built by
 * appending a path to ShellRetrofit.BASE_URL.
 */
package com.peldadex.shell.config;

import com.peldadex.shell.network.ShellRetrofit;

import java.math.BigDecimal;

public class AppConfig {

	public static final boolean DEBUG                       = false;

	public static final boolean LOGDEBUG                    = false;

	// 友盟统计
	public static final String  UMENT_APP_KEY               = "YOUR_UMENG_APP_KEY";

	public static final String  CHANNEL_VALUE               = "tencent";

	public static final String  CHANNEL_NAME                = "SHELL_CHANNEL";

	public static final String  WX_APP_ID                   = "YOUR_WX_APP_ID";
	/**
	 * Same path as REGIST_ITEMS_SERVICE_URL, so both constants resolve to one address; change them
	 * separately if the two pages must differ.
	 */
	public static final String  INVOICE_EXPLANATION_URL     = ShellRetrofit.BASE_URL + "app-service/show/agreement";

	public static final String  REGIST_ITEMS_SERVICE_URL    = ShellRetrofit.BASE_URL + "app-service/show/agreement";

	// 扫描二维码开头标志字符
	public static final String  SCAN_QR_CODE_START_WITH     = "self_check_";

	/** 密码最小位数 */
	public static final int     PASSOWRD_MIN_LENGTH         = 6;

	/** 密码最大位数 */
	public static final int     PASSOWRD_MAX_LENGTH         = 16;

	/** 最小id值 */
	public static final String  MIN_ID                      = "0";

	public static final String  MI_PUSH_APP_ID              = "YOUR_MI_PUSH_APP_ID";

	public static final String  MI_PUSH_APP_KEY             = "YOUR_MI_PUSH_APP_KEY";

	/* 金额数据保留大小 */
	public static final int     AMOUNT_SCALE_COUNT          = 2;

	/* 金额小数点后四舍五入 */
	public static final int     AMOUNT_ROUNDING_MODE        = BigDecimal.ROUND_HALF_UP;

	public static final int     NORMAL_DB_VERSION           = 1;

	public static final int     COMMON_DB_VERSION           = 13;

	public static final int     SEARCH_DELAY                = 500;

	public static final int     HIDE_SOFT_DELAY             = 300;

	public static final int     SHOW_SOFT_DELAY             = 500;

	/**
	 * Written as 5 * 1000, which is 5000.
	 */
	public static final int     BANNER_DELAY                = 5 * 1000;

	/* 亮色状态栏字体所占比例 */
	public static final float   STATUS_BAR_DARK_FONT        = 0.2f;

	public static final int     SWIPE_REFRESH_DELAY         = 300;

	public static final float   DIALOG_HEIGHT_RATIO         = 0.7f;

	public static final float   BOTTOM_DIALOG_HEIGHT_FACTOR = 0.5f;

	public static final float   DIALOG_WIDTH_RATIO          = 0.5f;

	/**
	 * Mirrors the Android API level numbers for M, N and N_MR1, so they can be compared with the
	 * running SDK level without referencing newer platform fields.
	 */
	public static class VERSION_CODES {

		public final static int M   = 23;
		public static final int N   = 24;
		public final static int N_MR1 = 25;

	}
}
