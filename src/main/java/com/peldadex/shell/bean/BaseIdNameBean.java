/*
 * Adds string id and name fields to BaseBean, so subclasses also inherit the creation time and
 * Serializable.
 */
package com.peldadex.shell.bean;

/**
 * 带 id 与名称的实体基类.
 */
public class BaseIdNameBean extends BaseBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
