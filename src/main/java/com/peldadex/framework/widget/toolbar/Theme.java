/*
 * Holds the toolbar title and menu text colors plus a back icon resource id, and can only be
 * created through the nested Builder because the constructor is private.
 */
package com.peldadex.framework.widget.toolbar;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

public final class Theme {

    @ColorInt
    public final int titleTextColor;
    @ColorInt
    public final int menuTextColor;
    /**
     * Unlike the two color fields, backIcon is not final and can still be changed after build().
     */
    @DrawableRes
    public int backIcon;

    private Theme(Builder builder) {
        titleTextColor = builder.titleTextColor;
        menuTextColor = builder.menuTextColor;
        backIcon = builder.backIcon;
    }

    /**
     * Fields never set stay 0, so a Theme built without titleTextColor carries 0, which as a color
     * int is fully transparent black.
     */
    public static class Builder {
        @ColorInt
        private int titleTextColor;
        @ColorInt
        private int menuTextColor;
        private int backIcon;

        public Builder titleTextColor(@ColorInt int color) {
            titleTextColor = color;
            return this;
        }

        public Builder menuTextColor(@ColorInt int color) {
            menuTextColor = color;
            return this;
        }

        public Builder backIcon(int resId) {
            backIcon = resId;
            return this;
        }

        public Theme build() {
            return new Theme(this);
        }
    }

}
