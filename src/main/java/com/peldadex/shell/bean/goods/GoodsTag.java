/*
 * One selectable tag (spec) of a goods item, adding a default-selected flag and a surcharge kept
 * as text to the inherited id and name.
 */
package com.peldadex.shell.bean.goods;

import com.peldadex.shell.bean.BaseIdNameBean;

/**
 * 商品标签(规格).
 */
public class GoodsTag extends BaseIdNameBean {
    // 默认选中
    private boolean selected;
    // 加价
    private String raise;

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
