/*
 * Shared keys and limits for the update flow: bundle keys carry the UpdateResponse and apk path
 * between screens, and MAX_PROGRESS is the full-progress value.
 */
package com.peldadex.common.update.util;

public class UpdateConstants {
	public static final int START_DOWN = 0;
	public static final int PAUSE_DOWN = 1;
	public static final int CANCEL_DOWN = 2;
	public static final int NOTIFICATION_ID = 99;
	public static final String KEY_UPDATE_RESPONSE = "update_response";
	public static final String KEY_UPDATE_ACTION = "action";
	public static final int MAX_PROGRESS = 100;
	public static String APK_SUFFIX = ".apk";
	public static final String KEY_APK_FILE = "apk_file";


}
