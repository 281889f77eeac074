package com.peldadex.shell.bean.goods;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 详情图片.
 */
public class PictureModel implements Serializable {
    @JSONField(name = "image_url")
    private String imageUrl;
    @JSONField(name = "image_width")
    private int imageWidth;
    @JSONField(name = "image_height")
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
