/*
 * Serializable holder for a single image URL string.
 */
package com.peldadex.shell.bean.common;

import java.io.Serializable;

/**
 * 图片.
 */
public class ImageInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
