/*
 * Shows the update prompt. The button labels and log text depend on the update type and on whether
 * an apk with a matching MD5 already exists. OK uninstalls, or installs that apk (on Android O and
 * later only with the unknown-sources permission), or, once storage permission is held, starts the
 * download service and opens DownloadDialogActivity for forced updates. Cancel on a forced update
 * notifies the agent's DialogButtonListener. Two static flags allow at most one launch of each
 * prompt kind until onDestroy clears them.
 */
package com.peldadex.common.update.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.peldadex.common.update.DialogButtonListener;
import com.peldadex.common.update.R;
import com.peldadex.common.update.UpdateAgent;
import com.peldadex.common.update.UpdateResponse;
import com.peldadex.common.update.UpdateStatus;
import com.peldadex.common.update.util.UpdateConstants;
import com.peldadex.common.update.util.UpdateUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.Toasts;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * <p/>
 * 对话框显示的界面
 */
public class UpdateDialogActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

	/** 更新内容 **/
	public TextView tv_update_log;

	/** 确定按钮，更新按钮 **/
	public Button btn_ok;
	/** 取消按钮 **/
	public Button btn_cancel;

	private UpdateResponse updateResponse;
	/** 安装包文件 **/
	private String file;

	/** 是否已经显示了更新对话框 **/
	private static boolean isShow = false;

	/** 是否在安装过程中时已经装有对话框 **/
	private static boolean isInstallShow = false;


	/**
	 * A non-null apkFile marks the install prompt, which is gated by isInstallShow; otherwise
	 * isShow gates the download prompt. Each flag is set before starting and is reset only in
	 * onDestroy, so a repeat call while a prompt is open is dropped.
	 */
	public static void launchActivity(Context context, UpdateResponse updateResponse, File apkFile) {
		if (apkFile != null) {// 安装的时候点击更新
			if (!isInstallShow) {
				isInstallShow = true;
				internalLaunchActivity(context, updateResponse, apkFile);
			}
		} else {
			if (!isShow) {
				isShow = true;
				internalLaunchActivity(context, updateResponse, apkFile);
			}

		}

	}

	public static void internalLaunchActivity(Context context, UpdateResponse updateResponse, File apkFile) {

		Intent intent = new Intent(context, UpdateDialogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(UpdateConstants.KEY_UPDATE_RESPONSE, updateResponse);
		// With no file the path is stored as an empty string, which isApkDownloaded reads as not
		// downloaded.
		bundle.putString(UpdateConstants.KEY_APK_FILE, apkFile == null ? "" : apkFile.getAbsolutePath());
		intent.putExtras(bundle);
		// NEW_TASK lets a non-Activity context, such as a service or the application, start this
		// screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cpx_update_dialog);

		// 获取传递过来的对象
		Bundle bundle = getIntent().getExtras();
		updateResponse = (UpdateResponse) bundle.getSerializable(UpdateConstants.KEY_UPDATE_RESPONSE);
		file = bundle.getString(UpdateConstants.KEY_APK_FILE);
		tv_update_log = (TextView) findViewById(R.id.umeng_update_content);
		btn_ok = (Button) findViewById(R.id.umeng_update_id_ok);
		btn_cancel = (Button) findViewById(R.id.umeng_update_id_cancel);
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		// Computed once, so the button label and the log text agree on the download state.
		boolean isApkDownloaded = isApkDownloaded();
		// The UNINSTALL type takes the uninstall label whether or not an apk exists.
		if (updateResponse.getType() == UpdateStatus.UNINSTALL) {
			btn_ok.setText(R.string.UMAppUnInstallNow);
		} else {
			if (isApkDownloaded) {
				btn_ok.setText(R.string.UMAppInstallNow);
			} else {
				btn_ok.setText(R.string.UMUpdateNow);
			}
		}
		if (updateResponse.getType() == UpdateStatus.FORCE)
			btn_cancel.setText(R.string.UMExit);
		else
			btn_cancel.setText(R.string.UMNotNow);
		tv_update_log.setText(updateResponse.formatUpdateLog(isApkDownloaded));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both flags are cleared whichever prompt this instance was, so closing either prompt
		// reopens the gate for both kinds.
		isShow = false;
		if (isInstallShow) {
			isInstallShow = false;
		}
	}

	/**
	 * 权限校验
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@AfterPermissionGranted(REQUEST_EXTERNAL_STORAGE)
	private void checkStoragePermission() {

		if (!EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE)) {
			EasyPermissions.requestPermissions(this, getString(R.string.permission_tip_write_storage),
				REQUEST_EXTERNAL_STORAGE, PERMISSIONS_STORAGE);
		} else {
			startDownload();
			finish();
		}
	}

	/**
	 * Only forced updates get a visible progress screen; other downloads run in the background.
	 */
	private void startDownload() {
		UpdateAgent.getInstance().startDownloadService(updateResponse);

		if (updateResponse.getType() == UpdateStatus.FORCE) {// 强制更新
			DownloadDialogActivity.launchActivity(UpdateDialogActivity.this, updateResponse);
		}// 普通用户的后台下载就行了，不需要进度
	}


	/**
	 * True only when the path is non-empty, the file exists and its MD5 matches the response's,
	 * ignoring case.
	 */
	public boolean isApkDownloaded() {
		if (TextUtils.isEmpty(file))
			return false;
		return UpdateUtils.validateMd5(new File(file), updateResponse.getMd5());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.umeng_update_id_ok) {
			handleOk();
		} else if (v.getId() == R.id.umeng_update_id_cancel) {
			handleCancel();
		}
	}

	private void handleCancel() {
		if (updateResponse.getType() == UpdateStatus.FORCE) {
			DialogButtonListener listener = UpdateAgent.getInstance().getDialogButtonListener();
			if (listener != null) {
				listener.onClick(UpdateStatus.ForceUpdate);
			}
		}
		finish();
	}

	private void handleOk() {
		if (updateResponse.getType() == UpdateStatus.UNINSTALL) {// 卸载应用
			UpdateUtils.unInstall(this);
			finish();
		} else {
			// 安装apk文件
			if (isApkDownloaded()) {
				// From Android O installing needs the unknown-sources permission. Without it the
				// user gets a toast and the settings screen, and this prompt stays open so OK can
				// be tapped again after returning.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
					if (hasInstallPermission) {
						UpdateUtils.install(this, file);
						finish();
					} else {//请求安装未知应用来源的权限
						// Toast text tells the user that installing needs the unknown-sources
						// permission and asks them to enable it in settings.
						Toasts.showShort("安装应用需要打开未知来源权限，请去设置中开启权限");
						startInstallPermissionSettingActivity();
					}
				} else {
					UpdateUtils.install(this, file);
					finish();
				}
			} else {
				// 判断用户是否同意了权限
				checkStoragePermission();
			}
		}
	}


	@RequiresApi(api = Build.VERSION_CODES.O)
	private void startInstallPermissionSettingActivity() {
		// The package URI opens the unknown-sources setting for this app only rather than the
		// global list.
		Uri packageURI = Uri.parse("package:" + getPackageName());
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
		startActivityForResult(intent, 10086);
	}



	@Override
	public void onBackPressed() {
		// Back is swallowed for forced updates, so the prompt can only be left through its
		// buttons.
		if (updateResponse.getType() != UpdateStatus.FORCE) {
			super.onBackPressed();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		/**
		 * EasyPermissions handles the request result.
		 */
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only a permanent denial shows the app-settings dialog; a plain denial leaves the prompt
		// open so OK can ask again.
		DebugLog.d("onPermissionsDenied:" + requestCode);
		/**
		 * When at least one of the permissions requested is denied by the user. This method gets called for every denied permission.
		 */
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			try {
				new AppSettingsDialog.Builder(this)
					.setTitle(R.string.title_settings_dialog)
					.setRationale(R.string.rationale_ask_again)
					.setNegativeButton(R.string.cancel)
					.setPositiveButton(R.string.ok)
					.build()
					.show();
			} catch (Exception e) {
				e.printStackTrace();
				// If the settings dialog cannot be shown, a long toast tells the user the
				// permission was refused and must be enabled in settings.
				Toasts.showLong(UpdateDialogActivity.this, "您拒绝了权限，请到设置程序开启权限才能正常使用");
			}
		}
	}
}
