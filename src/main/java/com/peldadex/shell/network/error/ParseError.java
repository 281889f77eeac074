/*
 * Builds the API error for server data that fails to parse, tagged PARSEERROR with a fixed
 * message.
 */
package com.peldadex.shell.network.error;

import com.peldadex.framework.network.exception.ApiError;

public class ParseError extends ApiError{
	
	public ParseError() {
		this.errorEnum = ErrorEnum.PARSEERROR;
		setMsg("数据解析错误");
	}

}
