/*
 * Serializable tab entry whose id and name are fixed at construction. The count string can be
 * changed later and is null until set.
 */
package com.peldadex.shell.bean.common;

import java.io.Serializable;

/**
 * 导航标签.
 */
public class NavigatorItem implements Serializable {
    private int id;
    private String name;
    private String count;

    public NavigatorItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
