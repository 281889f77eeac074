/*
 * Supplies banner images through Glide. Each created image view is the screen width wide and as
 * tall as the height given to the constructor. displayImage loads the path center-cropped, with
 * the placeholder resource shown until the image arrives.
 */
package com.peldadex.shell.ui.common;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.peldadex.framework.utils.AndroidUtils;
import com.youth.banner.loader.ImageLoader;

/**
 * banner imageloader
 */
public class BannerGlideImageLoader extends ImageLoader {

    /**
     * Drawable resource id that Glide shows while an image loads.
     */
    private int placeHolder;
    private int height;

    public BannerGlideImageLoader(int placeHolder, int height) {
        this.placeHolder = placeHolder;
        this.height = height;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).placeholder(placeHolder).centerCrop().into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = super.createImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(AndroidUtils.getScreenWidth(), height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
