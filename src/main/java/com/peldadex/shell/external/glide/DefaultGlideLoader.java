/*
 * Static Glide helper that loads goods images for lists with a default picture and cropping.
 */
package com.peldadex.shell.external.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.shell.R;

/**
 * Glide 图片加载
 */
public class DefaultGlideLoader {

    /**
     * 列表中的商品图片, 加载中与失败时显示默认图
     */
    public static void loadListGoodsImage(Context context, String url, ImageView imageView) {
        // Caches both the source and the transformed image on disk and center-crops to fill the
        // view; the same default drawable covers loading and failure, and the request follows the
        // given context's lifecycle.
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.goods_image_default)
                .error(R.drawable.goods_image_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }
}
