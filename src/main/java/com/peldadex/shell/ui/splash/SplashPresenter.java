/*
 * Runs startup work, then routes the splash to the next screen after a fixed delay. logic
 * registers the WX API and push and starts location, while refreshToken decides when navigation is
 * scheduled: at once when logged out, or after the token request succeeds or fails. pageHandler
 * performs the navigation on the main thread, and release cancels it if it is still pending.
 */
package com.peldadex.shell.ui.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.external.amap.LocationManager;
import com.peldadex.shell.external.wx.WXAPIManager;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.storage.sp.AccountSp;
import com.peldadex.shell.ui.MainActivity;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.base.BaseView;
import com.peldadex.shell.utils.AppUtils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashPresenter extends BasePresenter<BaseView> {

	/**
	 * Milliseconds between the token step finishing and leaving the splash.
	 */
	private static final long PAGE_DELAY = 2000;

	public SplashPresenter(BaseView view) {
		super(view);
	}

	public void logic() {
		registerWXAPI();
		// Every path through refreshToken ends in enterPage, so navigation depends on this call.
		refreshToken();
		registerPush();
		LocationManager.getInstance().startLocation(null);
	}

	private void registerPush() {
		XGPushConfig.enableDebug(mActivity, false);

		Context context = getAppContext();

		XGPushConfig.setHuaweiDebug(true);

		XGPushConfig.setMiPushAppId(context, "YOUR_MIPUSH_APP_ID");

		XGPushConfig.setMiPushAppKey(context, "YOUR_MIPUSH_APP_KEY");

		XGPushConfig.enableOtherPush(context, true);

		XGPushManager.registerPush(context);
	}

	/**
	 * Bound to the main looper, so the activity start, the finish and the fade transition run on
	 * the UI thread wherever the message was sent from.
	 */
	private Handler pageHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (isFirstUse()) {
				AppUtils.startActivity(mActivity, GuideActivity.class);
			} else {
				boolean isLogin = AccountSp.isLogin();
				if (isLogin) {
					AppUtils.startActivity(mActivity, MainActivity.class);
				} else {
					AppUtils.startActivity(mActivity, MainActivity.class);
				}
			}
			mActivity.finish();
			mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		};
	};

	private void enterPage() {
		// Message 0 is the one release removes, so both must keep the same what value.
		pageHandler.sendEmptyMessageDelayed(0, PAGE_DELAY);
	}

	public void refreshToken() {
		boolean isLogin = AccountSp.isLogin();
		if (!isLogin) {
			enterPage();
		} else {
			// The request runs on an io thread and delivers on the main thread. onCompleted does
			// nothing because onNext and onError each schedule navigation themselves.
			ShellRetrofit.getInstance().getShellApi().refrushToken(ApiUtils.getCommonParams()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CpxResponse<String>>() {
				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					enterPage();
				}

				@Override
				public void onNext(CpxResponse<String> response) {
					String newToken = response.getData();
					// An empty token keeps the stored one, and navigation goes ahead either way.
					if (!TextUtils.isEmpty(newToken)) {
						AccountSp.setUserToken(newToken);
					}
					enterPage();
				}
			});
		}
	}

	public void registerWXAPI() {
		boolean result = WXAPIManager.getWXAPI(mActivity.getApplicationContext()).registerApp("YOUR_WX_APP_ID");
		DebugLog.d("registerApp" + result);
	}

	private boolean isFirstUse() {
		return false;
	}

	@Override
	public void release() {
		super.release();
		// Drops a pending navigation, so a released presenter does not start an activity or finish
		// mActivity later.
		pageHandler.removeMessages(0);
	}

}
