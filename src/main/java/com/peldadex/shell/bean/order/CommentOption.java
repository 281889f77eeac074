package com.peldadex.shell.bean.order;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 评价选项.
 */
public class CommentOption implements Serializable {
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

    public boolean empty() {
        return TextUtils.isEmpty(id);
    }
}
