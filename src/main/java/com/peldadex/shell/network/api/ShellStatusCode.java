/*
 * Adds app-level status codes to BaseStatusCode and sorts an ApiError into two groups. One group
 * is global business errors: forced update, an invalid token, or a token kicked by another device.
 * The other is local network failures, identified by the LOCAL_* codes inherited from the base
 * class.
 */
package com.peldadex.shell.network.api;

import com.peldadex.framework.network.constants.BaseStatusCode;
import com.peldadex.framework.network.exception.ApiError;

public class ShellStatusCode extends BaseStatusCode {

	public static final int BIZ_ERROR_FORCE_UPDATE = 90000;
	/** 无效的令牌码 */
	public static final int BIZ_ERROR_TOKEN_INVALID = 90001;
	/** 令牌无效，被其它设备踢出 */
	public static final int BIZ_ERROR_TOKEN_KICK = 90002;

	public static final int SYS_ERROR_10001 = 10001;
	public static final int SYS_ERROR_10002 = 10002;
	public static final int SYS_ERROR_10003 = 10003;
	public static final int SYS_ERROR_10004 = 10004;
	public static final int SYS_ERROR_10005 = 10005;

	/**
	 * Returns true only for 90000, 90001 and 90002. Every other code, including SYS_ERROR_*, is
	 * left to the caller.
	 */
	public static boolean isGlobalStatusCode(int statusCode) {
		return statusCode == BIZ_ERROR_TOKEN_KICK || statusCode == BIZ_ERROR_TOKEN_INVALID || statusCode == BIZ_ERROR_FORCE_UPDATE;
	}

	public static boolean isGlobalStatusCode(ApiError apiError) {
		return isGlobalStatusCode(apiError.getStatus());
	}

	public static boolean isNetworkCode(ApiError apiError) {
		return apiError.getStatus() == LOCAL_UNKNOW || apiError.getStatus() == LOCAL_NOCONNECT || apiError.getStatus() == LOCAL_RESPONSE_NULL || apiError.getStatus() == LOCAL_TIMEOUT;
	}

}
