/*
 * Serializable pair of a goods status code and its display name; the code stays 0 until set, which
 * lies outside the listed status values.
 */
package com.peldadex.shell.bean.goods;

import java.io.Serializable;

/**
 * 商品状态: 1正常 2不在售卖时间 3失效.
 */
public class GoodsStatus implements Serializable {
    private int status;
    private String name;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
