package com.peldadex.shell.bean.goods;

import java.io.Serializable;

/**
 * 商品标签(规格).
 */
public class GoodsTag implements Serializable {
    private String id;
    private String name;
    // 默认选中
    private boolean selected;
    // 加价
    private String raise;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getRaise() {
        return raise;
    }

    public void setRaise(String raise) {
        this.raise = raise;
    }
}
