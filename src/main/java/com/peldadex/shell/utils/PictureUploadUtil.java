/*
 * Uploads selected local images once each, compressing them into a cache directory and posting
 * them as multipart requests, then records a server URL for each local path. A single shared
 * instance keeps two pieces of state guarded by its own monitor: a map from local path to server
 * URL and a set of paths with a request in flight. startUploadPicture walks the list on the RxJava
 * io scheduler and skips paths already mapped or in flight. The HTTP callbacks take each path out
 * of the in-flight set and, on an OK status, put it into the map. Callers check isAllUploaded or
 * hasUploading and read results through getImageServerPathList.
 */
package com.peldadex.shell.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.constants.BaseStatusCode;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.FileUtils;
import com.peldadex.shell.ShellApplication;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.response.UploadImageResponse;
import com.peldadex.sspicture.CacheConfigure;
import com.peldadex.sspicture.utils.BitmapUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PictureUploadUtil {

	private static PictureUploadUtil instance = new PictureUploadUtil();
	/**
	 * Maps a local path to its server URL; server URLs passed in are stored mapped to themselves.
	 */
	private HashMap<String, String> uploadedImgs = new HashMap<>();
	private Set<String> uploadingImgs = new HashSet<>();
	private HttpUtils http = new HttpUtils();
	private File compressCacheDir;

	private PictureUploadUtil() {
		compressCacheDir = CacheConfigure.getCompressCacheDir(ShellApplication.getAppContext());
	}

	public static PictureUploadUtil getInstance() {
		return instance;
	}

	/**
	 * The loop runs on an io thread, so onStartUpload is called there, once for each image
	 * actually sent.
	 */
	public void startUploadPicture(List<String> selectImgs, final PictureUploadListener listener) {
		Observable.just(selectImgs).subscribeOn(Schedulers.io()).subscribe(new Action1<List<String>>() {
			@Override
			public void call(List<String> imgList) {
				for (String sourcePath : imgList) {
					if (isUploaded(sourcePath) || isUploading(sourcePath)) {
						continue;
					}
					checkAndUploadImgs(sourcePath, listener);
				}
			}
		});
	}

	/**
	 * Returns true for an empty list; any local path without a recorded server URL gives false.
	 */
	public boolean isAllUploaded(List<String> imgList) {
		for (String path : imgList) {
			if (!isUploaded(path)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Has a side effect: a path starting with "http" is put into the map as its own server path,
	 * so it counts as uploaded.
	 */
	private synchronized boolean isUploaded(String path) {
		if (isServerPath(path)) {
			uploadedImgs.put(path, path);
		} else {
			String serverPath = uploadedImgs.get(path);
			if (TextUtils.isEmpty(serverPath)) {
				return false;
			}
		}
		return true;
	}

	private synchronized boolean isUploading(String path) {
		return uploadingImgs.contains(path);
	}

	/**
	 * Keeps input order but drops local paths with no server URL yet, so the result can be shorter
	 * than the input.
	 */
	public List<String> getImageServerPathList(List<String> pathList) {
		List<String> result = new ArrayList<>();
		for (String path : pathList) {
			if (isServerPath(path)) {
				result.add(path);
			} else {
				String upImg = getImageServerPath(path);
				if (!TextUtils.isEmpty(upImg)) {
					result.add(upImg);
				}
			}
		}
		return result;
	}

	public synchronized String getImageServerPath(String path) {
		String upImg = uploadedImgs.get(path);
		if (TextUtils.isEmpty(upImg)) {
			upImg = null;
		}
		return upImg;
	}

	public synchronized boolean hasUploading() {
		return uploadingImgs.size() > 0;
	}

	private boolean isServerPath(String path) {
		if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
			return true;
		}
		return false;
	}

	private void checkAndUploadImgs(String sourcePath, final PictureUploadListener listener) {
		if (listener != null) {
			listener.onStartUpload();
		}
		uploadPicture(sourcePath, listener);
	}

	private File compressImg(String path) {
		File cache = null;
		try {
			// The cache file is named after the source file's name alone, and an existing one is
			// reused without recompressing.
			cache = new File(compressCacheDir, new File(path).getName());
			if (!cache.exists()) {
				Bitmap compressImage = BitmapUtil.compressImage(
						BitmapUtil.revitionImageSize(path, 720, 1080, true), 100);
				BitmapUtil.saveBitmapToFile(compressImage, cache);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cache;
	}

	private void uploadPicture(final String path, final PictureUploadListener listener) {
		// The body carries the common API params plus photoType "expense", the cached file's name,
		// and the compressed file under "file".
		final File cache = compressImg(path);
		RequestParams params = new RequestParams();
		Map<String, String> expenseImageparam = getUploadExpenseImageParam(cache);
		Set<String> keySet = expenseImageparam.keySet();
		for (String key : keySet) {
			params.addBodyParameter(key, expenseImageparam.get(key));
		}
		params.addBodyParameter("file", cache);
		String url = ShellRetrofit.getInstance().getUploadImageUrl();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onStart() {
				DebugLog.d("onStart:" + cache.getAbsolutePath());
				// Uses the same monitor as the synchronized methods, so isUploading and
				// hasUploading see consistent data; a path enters the set only when its request
				// starts.
				synchronized (PictureUploadUtil.this) {
					uploadingImgs.add(path);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				DebugLog.d("onSuccess:_" + responseInfo.result + "_");
				synchronized (PictureUploadUtil.this) {
					// Removed from the in-flight set before parsing, so a parse failure still
					// leaves hasUploading correct.
					uploadingImgs.remove(path);
				}
				try {
					UploadImageResponse uploadImage = JSONObject.parseObject(responseInfo.result,
							UploadImageResponse.class);
					// A non-OK status passes the server's message to the listener; the path stays
					// unmapped and can be sent again by a later startUploadPicture.
					if (uploadImage.getStatus() == BaseStatusCode.OK) {
						String serverPath = uploadImage.getData();
						synchronized (PictureUploadUtil.this) {
							uploadedImgs.put(path, serverPath);
						}
						if (listener != null) {
							listener.onUploadFinish(path, serverPath);
						}
					} else {
						if (listener != null) {
							listener.onUploadError(uploadImage.getMsg());
						}
					}

				} catch (Exception e) {
					// Any exception while reading the response, such as a malformed body, is
					// reported with the generic upload error message.
					if (listener != null) {
						listener.onUploadError("图片上传失败,请检查网络后重试!");
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				DebugLog.d(error.getMessage() + "*****" + msg);
				synchronized (PictureUploadUtil.this) {
					uploadingImgs.remove(path);
				}
				if (listener != null) {
					listener.onUploadError("图片上传失败,请检查网络后重试!");
				}
			}
		});
	}

	private Map<String, String> getUploadExpenseImageParam(File cache) {
		Map<String, String> map = ApiUtils.getCommonParams();
		map.put("photoType", "expense");
		map.put("file_name", FileUtils.getFileName(cache.getAbsolutePath()));
		return map;
	}

	/**
	 * Callbacks for one image: onStartUpload before its request, then either onUploadFinish with
	 * both paths or onUploadError with a message.
	 */
	public interface PictureUploadListener {

		void onUploadFinish(String sourcePath, String serverPath);

		void onUploadError(String msg);

		void onStartUpload();

	}

}
