/*
 * Shows a download progress screen for one UpdateResponse passed in the launch Intent. onCreate
 * registers an anonymous ProgressReceiver and onDestroy unregisters it, so broadcasts are handled
 * only while the screen exists. Each broadcast's status picks the path: failure shows the failed
 * text and closes; downloading or success feeds the percent to the bar and label. A percent of 100
 * or more closes the screen. Back is ignored for forced updates.
 */
package com.peldadex.common.update.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldadex.common.update.R;
import com.peldadex.common.update.UpdateResponse;
import com.peldadex.common.update.UpdateStatus;
import com.peldadex.common.update.receiver.ProgressReceiver;
import com.peldadex.common.update.util.UpdateConstants;
import com.peldadex.common.update.util.UpdateUtils;

/**
 * 
 * 应用必须有一个Activity可以展示进度对话框
 * 
 */
@SuppressWarnings("deprecation")
public class DownloadDialogActivity extends Activity {
	private ProgressReceiver receiver;

	private ProgressBar cpx_update_progress_bar;

	private TextView tv_status;
	private UpdateResponse updateResponse;

	private TextView cpx_update_progress_text;

	public static void launchActivity(Context context, UpdateResponse updateResponse) {
		Intent intent = new Intent(context, DownloadDialogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(UpdateConstants.KEY_UPDATE_RESPONSE, updateResponse);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cpx_download_dialog);
		// getExtras() is assumed non-null, so this activity must be started through
		// launchActivity, which always puts the response in the bundle.
		updateResponse = (UpdateResponse) getIntent().getExtras().getSerializable(UpdateConstants.KEY_UPDATE_RESPONSE);

		tv_status = (TextView) findViewById(R.id.tv_status);
		cpx_update_progress_bar = (ProgressBar) findViewById(R.id.cpx_update_progress_bar);
		cpx_update_progress_text = (TextView) findViewById(R.id.cpx_update_progress_text);
		registerReceiver();
	}

	private void updateProgress(String percent) {
		// Integer.valueOf throws NumberFormatException when percent is null or not a whole number,
		// for example when the broadcast carried no percent extra.
		int per = Integer.valueOf(percent);
		if (cpx_update_progress_text != null) {
			cpx_update_progress_text.setText(UpdateUtils.formatString(this, R.string.percent_format, per + ""));
			cpx_update_progress_bar.setProgress(per);
		}

		// Closes once the download reports full progress; for example "100" sets the bar to 100
		// and then finishes.
		if(per >= 100){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}

	private void registerReceiver() {
		receiver = new ProgressReceiver() {
			@Override
			public void onReceivePercent(int status, String percent) {
				super.onReceivePercent(status, percent);
				switch (status) {
				// Sets the failure text and then closes the activity in the same step.
				case UpdateStatus.DOWNLOAD_COMPLETE_FAIL:// 下载失败， 关闭此activity 
					tv_status.setText(R.string.cpx_common_download_failed);
					finish();
					break;
				case UpdateStatus.DOWNLOAD_COMPLETE_SUCCESS:
				// Success falls through to the progress path, so a success broadcast closes the
				// screen only if its percent reaches 100.
				case UpdateStatus.DOWNLOAD_ING:// 下载中，刷新进度
					updateProgress(percent);
					break;
				default:
					break;
				}
			}
		};

		// Uses the shared static filter, so only broadcasts with ProgressReceiver.ACTION arrive
		// here.
		registerReceiver(receiver, ProgressReceiver.intentFilter);
	}

	private void unRegisterReceiver() {
		// The guard skips unregistering when registerReceiver never created a receiver.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onBackPressed() {
		// 强制更新时不允许返回
		if(updateResponse.getType() != UpdateStatus.FORCE) {
			super.onBackPressed();
		}
	}

}
