/*
 * Reads provider state from the system LocationManager through the application context, and opens
 * the location source settings screen for a result.
 */
package com.peldadex.shell.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.peldadex.shell.ShellApplication;

public final class LocationUtils {

	public static final int REQUEST_CODE_LOCATION_SETTING = 1;

	public static boolean isGpsEnabled() {
		LocationManager lm = (LocationManager) getApp().getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static boolean isLocationEnabled() {
		// Below API level 23 no check is made and location counts as enabled; from 23 on, either
		// the network or the GPS provider suffices.
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		} else {
			LocationManager lm = (LocationManager) getApp().getSystemService(Context.LOCATION_SERVICE);
			return lm != null && (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
					|| lm.isProviderEnabled(LocationManager.GPS_PROVIDER));
		}
	}

	public static void openGpsSettings(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Request code 1 lets the caller match the settings return in onActivityResult.
		activity.startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTING);
	}

	public static ShellApplication getApp() {
		return ShellApplication.getApp();
	}

}
