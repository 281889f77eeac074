/*
 * Reads resultStatus and result from the map the Alipay SDK returns.
 */
package com.peldadex.shell.external.pay.alipay;

import java.util.Map;

/**
 * 支付宝支付结果，由 PayTask.payV2 返回的 map 得到
 */
public class AliPayResult {
	private String	resultStatus;
	private String	result;

	public AliPayResult(Map<String, String> rawResult) {
		// A null map leaves both fields null instead of throwing.
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
