/*
 * Serializable corner badge of a category, made of a tag string and a show flag.
 */
package com.peldadex.shell.bean.goods;

import java.io.Serializable;

/**
 * 分类角标.
 */
public class CategoryTag implements Serializable {
    private String tag;
    private boolean show;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * Returns the same field as isShow, so either name may be used.
     */
    public boolean show() {
        return show;
    }
}
