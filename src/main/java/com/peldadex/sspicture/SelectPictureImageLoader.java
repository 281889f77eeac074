/*
 * The image loading strategy the host app plugs in: thumbnails by path, and large images with a
 * completion callback.
 */
package com.peldadex.sspicture;

import android.content.Context;
import android.widget.ImageView;

public interface SelectPictureImageLoader {
    void displayImage(Context context, String path, ImageView imageView);

    void displayBigImage(Context context, String path, ImageView imageView, BigImageLoadCallback callback);
}
