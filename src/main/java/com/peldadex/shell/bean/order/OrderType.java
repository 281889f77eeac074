/*
 * Order type code paired with its display name; the code is 0 until set, which falls outside the
 * four types the class comment lists.
 */
package com.peldadex.shell.bean.order;

import java.io.Serializable;

/**
 * 订单类型: 1外卖 2堂食 3自助 4自提.
 */
public class OrderType implements Serializable {
    private int type;
    private String typeName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
