/*
 * Detail image of a goods item: its URL plus pixel width and height. Width and height are 0 until
 * set, so a caller computing an aspect ratio from them has to guard against dividing by zero.
 */
package com.peldadex.shell.bean.goods;

import java.io.Serializable;

/**
 * 详情图片.
 */
public class PictureModel implements Serializable {
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
}
