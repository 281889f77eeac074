/*
 * Serializable banner entry holding an image URL and an action string, both null until set.
 */
package com.peldadex.shell.bean.goods;

import java.io.Serializable;

/**
 * 首页轮播图.
 */
public class BannerModel implements Serializable {
    private String imageUrl;
    // 点击跳转链接
    private String action;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
