/*
 * Carries the SMS-code login result: isRegist is true only when regist is 1, so 0 or any other
 * value means login.
 */
package com.peldadex.shell.network.response;

public class LoginSmsCodeResponse extends BaseResponse {
	//1：表示 注册， 0：表示登录
	private int regist;

	public int getRegist() {
		return regist;
	}

	public void setRegist(int regist) {
		this.regist = regist;
	}
	
	public boolean isRegist(){
		return this.regist==1;
	}
}
