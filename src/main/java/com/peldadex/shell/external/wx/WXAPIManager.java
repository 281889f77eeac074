/*
 * WeChat SDK helper: getWXAPI creates an API object for the configured app id, checkWxPayEnv warns
 * and returns false when WeChat is missing or too old for payment, and pay turns the server's JSON
 * pay parameters into a PayReq and sends it.
 */
package com.peldadex.shell.external.wx;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.R;
import com.peldadex.shell.config.AppConfig;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信SDK：创建API、检查支付环境、发起支付
 */
public class WXAPIManager {

	private static final WXAPIManager INSTANCE = new WXAPIManager();

	public static WXAPIManager getInstance() {
		return INSTANCE;
	}

	public static IWXAPI getWXAPI(Context context) {
		return WXAPIFactory.createWXAPI(context, AppConfig.WX_APP_ID);
	}

	/**
	 * 检查是否安装了微信以及微信版本是否支持支付
	 */
	public boolean checkWxPayEnv(IWXAPI api) {
		// Installation is checked first so users without WeChat see the install message, not the
		// version one.
		if (!api.isWXAppInstalled()) {
			Toasts.showShort(R.string.wx_not_installed);
			return false;
		}
		if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
			Toasts.showShort(R.string.wx_pay_not_supported);
			return false;
		}
		return true;
	}

	/**
	 * @param orderInfo 服务端返回的微信支付参数（json）
	 */
	public void pay(IWXAPI api, String orderInfo) {
		PayReq req = new PayReq();
		try {
			// A missing key does not throw; its field stays null and the request is still sent,
			// while malformed JSON throws inside the try and is reported instead.
			JSONObject json = JSON.parseObject(orderInfo);
			req.appId = json.getString("appid");
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.packageValue = json.getString("package");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.sign = json.getString("sign");
		} catch (Exception e) {
			DebugLog.d("wx pay info:" + orderInfo);
			Toasts.showShort(R.string.wx_pay_info_error);
			return;
		}
		// sendReq only reports whether the request was handed to WeChat; its value is logged and
		// not returned.
		boolean sent = api.sendReq(req);
		DebugLog.d("wx sendReq:" + sent);
	}
}
