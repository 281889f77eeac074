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

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
