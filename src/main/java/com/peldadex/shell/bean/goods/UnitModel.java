/*
 * Serializable holder for the display name of a goods unit, with plain accessors.
 */
package com.peldadex.shell.bean.goods;

import java.io.Serializable;

/**
 * 商品单位.
 */
public class UnitModel implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
