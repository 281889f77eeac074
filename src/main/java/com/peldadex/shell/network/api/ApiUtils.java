/*
 * Builds the shared request parameters that ShellApi calls take through their @FieldMap or
 * @QueryMap: device, app and account values plus a sign derived from three of them.
 * getCommonBaseParams fills the map and adds the sign last, so the sign covers the final
 * app_version, timestamp and token values.
 */
package com.peldadex.shell.network.api;

import android.os.Build;
import android.text.TextUtils;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.MD5Utils;
import com.peldadex.shell.storage.sp.AccountSp;
import com.peldadex.shell.storage.sp.CommonSp;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.DateUtils;

import java.util.HashMap;
import java.util.Map;

public class ApiUtils {

	public static final String TEST_DOMAIN_NAME = "test";
	public static final String APP_TEST_DOMAIN = "http://shell-test.example:20000/web/app/";

	/**
	 * 获取公共参数
	 * 
	 * @return
	 */
	public static Map<String, String> getCommonBaseParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", "android");
		params.put("app_version", AndroidUtils.getVersionName());
		params.put("phone_type", Build.MODEL);
		params.put("phone_system", Build.VERSION.RELEASE);
		params.put("package_name", AndroidUtils.getPackageName());
		params.put("push_token", AccountSp.getPushToken());
		params.put("timestamp", DateUtils.getCurrentTime());
		// The IMEI is preferred and saved to CommonSp when present. When it is empty, the UUID
		// stored earlier in CommonSp is sent instead.
		String deviceId = AndroidUtils.getImei();
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = CommonSp.getDeviceUuid();
		} else {
			CommonSp.setDeviceUuid(deviceId);
		}
		params.put("imei", deviceId);
		String token = AccountSp.getUserToken();
		if (TextUtils.isEmpty(token)) {
			// When no user is logged in, the literal "token" is used, so the token param and the
			// sign input are never empty.
			token = "token";
		}
		params.put("token", token);
		params.put("channel", AppUtils.getAppChannel());
		params.put("sign", getSign(params));
		return params;
	}

	public static Map<String, String> getCommonParams() {
		// The signed common params (token included) that each call sends in its field or query map
		return getCommonBaseParams();
	}

	/**
	 * Chains three uppercase MD5 hashes. First it hashes app_version, then timestamp with that
	 * hash appended, then token with the second hash appended. No other key affects the result.
	 */
	public static String getSign(Map<String, String> params) {
		String md5 = MD5Utils.md5(params.get("app_version")).toUpperCase();
		md5 = MD5Utils.md5(params.get("timestamp") + md5).toUpperCase();
		md5 = MD5Utils.md5(params.get("token") + md5).toUpperCase();
		return md5;
	}
}
