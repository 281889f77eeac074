/*
 * Adjusts widget appearance: a RatingBar is sized to the pixel height of a decoded drawable, and a
 * ProgressBar's indeterminate drawable is tinted. The tint takes one of two paths depending on API
 * level, either the app's primary colour or a colour the caller passes.
 */
package com.peldadex.shell.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;

public class WidgetUtils {
    /**
     * The bitmap is decoded only to read its height. The widget's layout params must be
     * LinearLayout.LayoutParams. If the cast fails or the resource can't be decoded, the exception
     * is caught and printed and the widget keeps its old height.
     */
    public static final void setRatingBarHeight(RatingBar widget, @DrawableRes int picRes) {
        try {
            Bitmap bmp = BitmapFactory.decodeResource(ResourceUtils.getResources(), picRes);
            int height = bmp.getHeight();

            if (height != 0) {
                DebugLog.d("StarHeight:" + height);
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widget.getLayoutParams();
            params.height = height;
            widget.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void setIndeterminateDrawable(final Context context, final ProgressBar progressBar) {
        // Below API 21 the drawable is wrapped so DrawableCompat can tint it, then unwrapped and
        // set back. From 21 on, an SRC_IN colour filter recolours it directly.
        if (Build.VERSION.SDK_INT < 21) {
            final Drawable indeterminateDrawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(indeterminateDrawable, ContextCompat.getColor(context, R.color.primaryColor));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(indeterminateDrawable));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.primaryColor), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Same as the Context overload, but the caller supplies the colour instead of
     * R.color.primaryColor.
     */
    public static final void setIndeterminateDrawable(final ProgressBar progressBar, @ColorInt int color) {
        if (Build.VERSION.SDK_INT < 21) {
            final Drawable indeterminateDrawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(indeterminateDrawable, color);
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(indeterminateDrawable));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
