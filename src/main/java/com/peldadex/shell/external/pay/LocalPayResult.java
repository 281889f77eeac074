/*
 * Immutable on-device payment outcome: a status code and an SDK result code, both fixed by the
 * constructor.
 */
package com.peldadex.shell.external.pay;

/**
 * 本地得到的支付结果：status 1 取消，2 失败；code 为支付SDK返回的结果码
 */
public class LocalPayResult {
	private int		status;
	private String	code;

	public LocalPayResult(int status, String code) {
		this.status = status;
		this.code = code;
	}

	public int getStatus() {
		return status;
	}
}
