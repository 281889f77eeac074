/*
 * Builds the API error raised when the location cannot be obtained, tagged with the PARSEERROR
 * category.
 */
package com.peldadex.shell.network.error;

import com.peldadex.framework.network.exception.ApiError;

public class LocationError extends ApiError{
	
	public LocationError() {
		this.errorEnum = ErrorEnum.PARSEERROR;
		setMsg("获取位置失败,请稍后重试");
	}

}
