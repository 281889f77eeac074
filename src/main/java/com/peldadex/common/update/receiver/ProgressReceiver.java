/*
 * Receives update-progress broadcasts and reads the percent string and status code from the Intent
 * extras. A missing status arrives as -1. The values are handed to onReceivePercent, which is
 * empty here, so a subclass overrides it to react.
 */
package com.peldadex.common.update.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.peldadex.framework.utils.DebugLog;

/**
 * 
 * 进度更新状态的广播接收者
 * 
 */
public class ProgressReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.peldadex.mealorder.ProgressReceiver.Progress";
	public static final IntentFilter intentFilter = new IntentFilter(ACTION);
	public static final String KEY_PERCENT = "percent";
	public static final String KEY_DOWNLOAD_STATUS = "status";

	@Override
	public void onReceive(Context context, Intent intent) {
		String percent = intent.getStringExtra(KEY_PERCENT);
		int status = intent.getIntExtra(KEY_DOWNLOAD_STATUS, -1);
		DebugLog.d("onReceive", percent);
		onReceivePercent(status, percent);
	}

	/**
	 * Empty hook: the anonymous receiver in DownloadDialogActivity overrides it to drive the
	 * progress screen.
	 */
	public void onReceivePercent(int status, String percent) {

	}

}
