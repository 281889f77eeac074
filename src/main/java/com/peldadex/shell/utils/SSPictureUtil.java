/*
 * Builds Intents for SelectPictureDispatchActivity and DisplayPictureActivity, passing the
 * selection limit, action and image list as extras. Before any Intent is built, a Glide-backed
 * SelectPictureImageLoader is installed into the static SelectPictureConfig.imageLoader. Later
 * calls keep whichever loader is already set.
 */
package com.peldadex.shell.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peldadex.shell.R;
import com.peldadex.sspicture.BigImageLoadCallback;
import com.peldadex.sspicture.DisplayPictureActivity;
import com.peldadex.sspicture.SelectPictureDispatchActivity;
import com.peldadex.sspicture.SelectPictureImageLoader;
import com.peldadex.sspicture.utils.SelectPictureConfig;

import java.io.Serializable;
import java.util.List;

public class SSPictureUtil {

	private static void initSelectImageLoader(final Context context) {
		if (SelectPictureConfig.imageLoader == null) {

			SelectPictureConfig.imageLoader = new SelectPictureImageLoader() {
				@Override
				public void displayImage(Context context, String path, ImageView imageView) {
					// Thumbnails are center-cropped with a cross-fade and show the small
					// placeholder while loading.
					Glide.with(context).load(path).placeholder(R.mipmap.image_place_holder_small).crossFade()
							.centerCrop().into(imageView);
				}

				@Override
				public void displayBigImage(Context context, String path, final ImageView imageView,
						final BigImageLoadCallback callback) {
					Glide.with(context).load(path).asBitmap().placeholder(R.mipmap.image_place_holder_big)
							.listener(new RequestListener<String, Bitmap>() {

								@Override
								public boolean onException(Exception e, String model, Target<Bitmap> target,
										boolean isFirstResource) {
									// Returning false leaves error handling to Glide's default
									// behavior.
									return false;
								}

								@Override
								public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
										boolean isFromMemoryCache, boolean isFirstResource) {
									// The callback receives the decoded bitmap; returning false
									// still lets Glide set it on the ImageView.
									if (callback != null) {
										callback.onLoad(imageView, resource);
									}
									return false;
								}
							}).into(imageView);
				}
			};
		}
	}

	private static Intent selectPicture(String action, List<String> list, int maxSelect, Context context) {
		initSelectImageLoader(context);
		Intent intent = new Intent(context, SelectPictureDispatchActivity.class);
		intent.putExtra("maxSelectNum", maxSelect);
		intent.setAction(action);
		if (list != null) {
			// The cast needs a Serializable list such as ArrayList, or it throws
			// ClassCastException; a null list adds no extra.
			intent.putExtra("imgList", (Serializable) list);
		}
		return intent;
	}

	public static Intent selectPictureByCamera(int maxSelect, Context context) {
		return selectPictureByCamera(null, maxSelect, context);
	}

	public static Intent selectPictureByCamera(List<String> list, int maxSelect, Context context) {
		// "ACTION_CAMERA" and "ACTION_BUCKET" are passed as the Intent action; the overloads
		// without a list pass null.
		return selectPicture("ACTION_CAMERA", list, maxSelect, context);
	}

	public static Intent selectPictureByBucket(int maxSelect, Context context) {
		return selectPictureByBucket(null, maxSelect, context);
	}

	public static Intent selectPictureByBucket(List<String> list, int maxSelect, Context context) {
		return selectPicture("ACTION_BUCKET", list, maxSelect, context);
	}

	public static Intent displayPicture(List<String> list, int displayIndex, Context context) {
		initSelectImageLoader(context);
		Intent intent = new Intent(context, DisplayPictureActivity.class);
		intent.putExtra("imgList", (Serializable) list);
		intent.putExtra("displayIndex", displayIndex);
		return intent;
	}
	
	/**
	 * Opens the display at index 0.
	 */
	public static Intent displayPicture(List<String> list, Context context) {
		return displayPicture(list, 0, context);
	}

	public static String getFormatPath(String path) {
		if (path.startsWith("/")) {
			path = "file://" + path;
		}
		return path;
	}
}
