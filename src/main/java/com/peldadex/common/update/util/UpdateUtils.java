/*
 * Helpers for the update flow: finding and MD5-checking a downloaded apk, comparing dotted version
 * strings, and building install and uninstall intents. isAlreadyDownload and isApkDownloaded both
 * go through validateMd5, which hashes with fileMd5. install(String) funnels into install(File),
 * which builds its intent with getInstallApkIntent.
 */
package com.peldadex.common.update.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.peldadex.common.update.UpdateResponse;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.FileUtils;
import com.peldadex.framework.utils.Toasts;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p/>
 * 更新参数
 */
public class UpdateUtils {

	public static final String DEFAULT_PCK_NAME = "com.peldadex.mealorder";

	/**
	 * 判断是否已经下载
	 *
	 * @param context
	 * @param response
	 * @return
	 */
	public static File isAlreadyDownload(Context context, UpdateResponse response) {

		File tarFile = null;
		try {
			String md5 = response.getMd5();

			// The apk is named after its expected MD5 ("<md5>.apk") in the apk directory. It
			// counts as downloaded only if its content hashes to that same value.
			String tarFileName = md5 + UpdateConstants.APK_SUFFIX;
			tarFile = new File(FileUtils.createApkDir(context), tarFileName);
			boolean isExit = validateMd5(tarFile, response.getMd5());

			if (!isExit) {

				tarFile = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null response or an apk directory that cannot be made,
			// reports "not downloaded" as null.
			tarFile = null;
		}
		return tarFile;
	}

	// 校验文件是否存在，并比对md5
	public static boolean validateMd5(File tarFile, String md5) {
		// A missing file or an empty expected MD5 returns false without reading the file.
		if (!FileUtils.isExist(tarFile) || TextUtils.isEmpty(md5))
			return false;
		try {
			// The expected value is trimmed and compared without case; any read or hashing error
			// yields false.
			return fileMd5(tarFile).equalsIgnoreCase(md5.trim());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static String fileMd5(File file) throws IOException, NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(file);
		try {
			// Reads in 8 KB chunks, so large apks are never held in memory whole.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest.digest()) {
			// Each byte becomes two lowercase hex digits, high nibble first, giving 32 characters.
			// For example byte 0x0A becomes "0a", keeping the leading zero.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	/**
	 * 比较版本大小，如果newVersion > curVersion 返回正值，相等返回0，如果newVersion < curVersion 返回负值
	 *
	 * @param newVersion
	 * @param curVersion
	 * @return
	 */
	public static int compareVersion(String newVersion, String curVersion) {
		// An empty version ranks below any non-empty one, and two empty versions are equal.
		if (TextUtils.isEmpty(newVersion) && TextUtils.isEmpty(curVersion))
			return 0;
		if (!TextUtils.isEmpty(newVersion) && TextUtils.isEmpty(curVersion))
			return 1;
		if (TextUtils.isEmpty(newVersion) && !TextUtils.isEmpty(curVersion))
			return -1;
		if (newVersion.equals(curVersion))
			return 0;
		int result = 0;
		int index = 0;
    	// Both arguments are non-empty here, so the splits cannot hit null.
    	String[] newVersionArr = newVersion.split("\\.");
    	String[] curVersionArr = curVersion.split("\\.");
		int minSize = Math.min(newVersionArr.length, curVersionArr.length);

		while (result == 0) {
			if (index >= minSize) {
				// 如果index等于某个versionArr的length，需判断大小
				result = newVersionArr.length - curVersionArr.length;
				return result;
			}

			// A longer part ranks higher; "10" against "9" gives 2 - 1 = 1.
			result = newVersionArr[index].length() - curVersionArr[index].length();
			if(result != 0)
				return result;
			// Parts of equal length fall back to string order, which matches numeric order for
			// plain digit strings. The loop continues only while the parts are equal.
			result = newVersionArr[index].compareTo(curVersionArr[index]);
			index ++;
		}
		return result;
	}

	public static String formatString(Context context, int stringResId, Object... formatArgs) {
		String text = context.getString(stringResId);
		// String.format fills the resource's placeholders in order; for example percent_format
		// with "42" builds the progress label.
		return String.format(text, formatArgs);
	}

	public static void install(Context context, File tarFile) {
		// A missing file returns silently with no intent and no toast.
		if (!FileUtils.isExist(tarFile))
			return;
		try {
			Intent intent = getInstallApkIntent(context, tarFile);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toasts.showShort("没有发现相应程序");
		}
	}

	@NonNull
	public static Intent getInstallApkIntent(Context context, File tarFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From Android N the installer gets a content URI from FileProvider. The authority is
			// the package name plus ".fileprovider" and must match a provider the app declares.
			String authority = AndroidUtils.getPackageName() + ".fileprovider";
			DebugLog.d("authority:" + authority);
			Uri contentUri = FileProvider.getUriForFile(context, authority, tarFile);
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
			// setFlags replaces earlier flags, so this branch carries only the read grant, and the
			// older branch carries only FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setDataAndType(Uri.fromFile(tarFile), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		return intent;
	}

	public static void install(Context context, String tarFile) {
		// An empty path becomes null, so install(File) returns without doing anything.
		File file = TextUtils.isEmpty(tarFile) ? null : new File(tarFile);
		install(context, file);
	}

	public static void unInstall(Context context) {

		try {
			String pck = AndroidUtils.getPackageName();
			// Falls back to DEFAULT_PCK_NAME when the package name is empty, so the delete intent
			// always names a package.
			Uri packageURI = Uri.parse("package:" + (TextUtils.isEmpty(pck) ? DEFAULT_PCK_NAME : pck));
			Intent intent = new Intent(Intent.ACTION_DELETE);
			intent.setData(packageURI);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toasts.showShort(context, "没有发现相应程序，请手动卸载该应用");
		}
	}

}
