/*
 * Empty common parent for response beans; LoginSmsCodeResponse extends it.
 */
package com.peldadex.shell.network.response;

public class BaseResponse {

}
