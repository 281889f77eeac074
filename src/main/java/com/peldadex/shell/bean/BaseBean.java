/*
 * Serializable base entity carrying a creation time, kept as a String rather than a date type.
 */
package com.peldadex.shell.bean;

import java.io.Serializable;

/**
 * 实体基类.
 */
public class BaseBean implements Serializable {
    // 创建时间
    private String createdAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
