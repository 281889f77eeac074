/*
 * Notified with the target view and bitmap when a large image finishes loading.
 */
package com.peldadex.sspicture;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface BigImageLoadCallback {
    void onLoad(ImageView imageView, Bitmap bitmap);
}
