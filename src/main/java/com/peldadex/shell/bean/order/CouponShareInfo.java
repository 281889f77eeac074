/*
 * Share card shown after payment: title, content, link and image strings, with a derived emptiness
 * check.
 */
package com.peldadex.shell.bean.order;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 支付后分享优惠券.
 */
public class CouponShareInfo implements Serializable {
    private String title;
    private String content;
    private String url;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Kept out of fastjson output so this derived flag is not written as an extra JSON property;
     * only url is checked, so a card with a title and image but no url still counts as empty.
     */
    @JSONField(serialize = false)
    public boolean isEmpty() {
        return TextUtils.isEmpty(url);
    }
}
