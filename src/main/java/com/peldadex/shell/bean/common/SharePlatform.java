/*
 * Serializable, immutable pair of an int id and a name, both fixed at construction.
 */
package com.peldadex.shell.bean.common;

import java.io.Serializable;

/**
 * 分享平台.
 */
public class SharePlatform implements Serializable {
    private int id;
    private String name;

    public SharePlatform(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
