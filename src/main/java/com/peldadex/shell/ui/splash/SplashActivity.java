/*
 * Blank, full-screen splash that holds startup until the location permission check has been
 * settled, then runs SplashPresenter.logic. Permission results are forwarded to EasyPermissions,
 * which reports denials here and, on a full grant, reruns checkLocationPermission through its
 * annotation. logic still runs after a plain denial or a cancelled settings dialog, so startup
 * continues without location.
 */
package com.peldadex.shell.ui.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.R;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.base.BaseView;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BasePagerActivity<SplashPresenter> implements BaseView, EasyPermissions.PermissionCallbacks {

	private static final int REQUEST_LOCATION = 1;

	private static String[] PERMISSIONS_LOCATION = { android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, };

	@Override
	public int getLayoutId() {
		return R.layout.activity_splash;
	}

	@Override
	protected void initToolBar() {
		super.initToolBar();
		mToolBar.setVisibility(View.GONE);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void process() {
		// The presenter must exist before the check, because the already-granted path calls it at
		// once.
		mPresenter = new SplashPresenter(this);
		checkLocationPermission();
	}

	/**
	 * EasyPermissions invokes this again once every permission for REQUEST_LOCATION is granted,
	 * and that second pass finds them held and calls logic.
	 */
	@AfterPermissionGranted(REQUEST_LOCATION)
	private void checkLocationPermission() {
		if (EasyPermissions.hasPermissions(this, PERMISSIONS_LOCATION)) {
			mPresenter.logic();
		} else {
			EasyPermissions.requestPermissions(this, getString(R.string.permission_tip_location), REQUEST_LOCATION, PERMISSIONS_LOCATION);
		}
	}

	@Override
	public FragmentActivity getCpxActivity() {
		return this;
	}

	@Override
	protected boolean getAllowFullScreen() {
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Without this forwarding, none of the callbacks below would fire, and neither would the
		// annotated recheck.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		DebugLog.d("onPermissionsDenied:" + requestCode);
		try {
			// Permanently denied permissions can only be granted from system settings, so the
			// dialog offers that, and cancelling continues startup without location.
			if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
				new AppSettingsDialog.Builder(this).setTitle(R.string.permission_request_title).setRationale(R.string.location_rationale).setPositiveButton(R.string.ok)
						.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mPresenter.logic();
							}
						}).build().show();
			} else {
				mPresenter.logic();
			}
		} catch (Exception e) {
			Toasts.showLong(this, R.string.permission_denied_tip);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-OK result from the settings screen that the dialog opened reruns the check, which
		// either proceeds or asks again.
		if (resultCode != RESULT_OK) {
			switch (requestCode) {
			case AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE:
				checkLocationPermission();
				break;
			default:
				break;
			}
		}
	}
}
