/*
 * Loads banner images with Glide, center-cropped, with the placeholder resource shown meanwhile.
 * Unlike BannerGlideImageLoader, each created view matches its parent's width rather than the
 * screen width, and uses the fixed height from the constructor.
 */
package com.peldadex.shell.ui.common;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class DetailBannerGlideImageLoader extends ImageLoader {
    private int placeHolder;
    private int height;

    public DetailBannerGlideImageLoader(int placeHolder, int height) {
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
        // The height is taken as pixels by LayoutParams, and MATCH_PARENT sizes the width to the
        // parent.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
