/*
 * Named group of GoodsTag options for one goods item, with flags telling whether the group starts
 * with a tag preselected and whether more than one tag may be chosen. The tag list is stored by
 * reference, so changes to it show through getTagList.
 */
package com.peldadex.shell.bean.goods;

import java.io.Serializable;
import java.util.List;

/**
 * 商品标签组.
 */
public class GoodsTagGroup implements Serializable {
    private String name;
    private List<GoodsTag> tagList;
    // 是否有默认选中
    private boolean defaultSelect;
    // 是否多选
    private boolean multipleSelect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GoodsTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<GoodsTag> tagList) {
        this.tagList = tagList;
    }

    public boolean isDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(boolean defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    public boolean isMultipleSelect() {
        return multipleSelect;
    }

    public void setMultipleSelect(boolean multipleSelect) {
        this.multipleSelect = multipleSelect;
    }

    /**
     * Reads the same defaultSelect field as isDefaultSelect, so the two always agree.
     */
    public boolean hasDefaultSelect() {
        return defaultSelect;
    }
}
