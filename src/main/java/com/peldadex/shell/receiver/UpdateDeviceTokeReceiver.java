/*
 * Keeps the stored push token in step with login state when XGPushMessageReceiver broadcasts a new
 * token under ACTION. When logged out, the stored token is cleared to empty; when logged in with a
 * non-empty token, update stores it in AccountSp and then posts the common parameters to the
 * push-token endpoint.
 */
package com.peldadex.shell.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.storage.sp.AccountSp;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 类描述：推送Token更新接收器，登录状态下上传新的pushToken
 *
 */
public class UpdateDeviceTokeReceiver extends BroadcastReceiver {

	public static final String TAG = UpdateDeviceTokeReceiver.class.getSimpleName();

	public static final String ACTION = "com.peldadex.shell.UPDATE_TOKEN";

	/*************************** receive intent key ********************************/
	public static final String EXTRA_KEY_NEW_TOKEN = "newPushToken";

	@Override
	public void onReceive(Context mContext, Intent intent) {
		boolean isLogin = AccountSp.isLogin();
		if (!isLogin) {
			DebugLog.d(TAG, "用户未登录");
			// 清理Token
			AccountSp.setPushToken("");
		} else {
			String newPushToken = intent.getStringExtra(EXTRA_KEY_NEW_TOKEN);
			// A null or empty token while logged in leaves both storage and server untouched.
			if (!TextUtils.isEmpty(newPushToken)) {
				DebugLog.d(TAG, "上传pushToken=" + newPushToken);
				update(newPushToken);
			}
		}
	}
	
	private void update(final String pushToken) {
		AccountSp.setPushToken(pushToken);

		// The request runs on the IO scheduler and its callbacks on the Android main thread; the
		// body is built by ApiUtils.getCommonParams, with no token argument passed here.
		ShellRetrofit.getInstance().getShellApi()
				.updatePushToken(ApiUtils.getCommonParams())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<CpxResponse<String>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						DebugLog.d(TAG, "上传pushToken失败" + e.getMessage());
						// A failed upload resets the stored token to empty, the same state as when
						// logged out.
						AccountSp.setPushToken("");
					}

					@Override
					public void onNext(CpxResponse<String> response) {
						DebugLog.d(TAG, "上传pushToken成功");
					}
				});
	}


}
