/*
 * Order status as an int code with a display name and a longer description text; the code is 0
 * until set, and no code values are defined here.
 */
package com.peldadex.shell.bean.order;

import java.io.Serializable;

/**
 * 订单状态.
 */
public class OrderStatus implements Serializable {
    private int status;
    private String name;
    private String desc;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
