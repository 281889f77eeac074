/*
 * Category tree node that inherits an id, name and creation time, and holds child categories, its
 * goods, a badge, a default-selection flag and a sale-time flag. Children are GoodsCategory again,
 * so the tree nests as deep as the data goes.
 */
package com.peldadex.shell.bean.goods;

import com.peldadex.shell.bean.BaseIdNameBean;
import java.util.List;

/**
 * 商品分类.
 */
public class GoodsCategory extends BaseIdNameBean {
    // 二级分类
    private List<GoodsCategory> childList;
    private List<BaseGoods> goodsList;
    private CategoryTag categoryTag;
    private boolean defaultSelect;
    // 是否在可售时间内
    private boolean usableTime;

    public List<GoodsCategory> getChildList() {
        return childList;
    }

    public void setChildList(List<GoodsCategory> childList) {
        this.childList = childList;
    }

    public List<BaseGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<BaseGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public CategoryTag getCategoryTag() {
        return categoryTag;
    }

    public void setCategoryTag(CategoryTag categoryTag) {
        this.categoryTag = categoryTag;
    }

    public boolean isDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(boolean defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    public boolean isUsableTime() {
        return usableTime;
    }

    public void setUsableTime(boolean usableTime) {
        this.usableTime = usableTime;
    }

    /**
     * A null child list and an empty one both count as having no children.
     */
    public boolean hasChildCategory() {
        return childList != null && !childList.isEmpty();
    }

    /**
     * Returns the same value as isDefaultSelect under a second name.
     */
    public boolean defaultSelect() {
        return defaultSelect;
    }
}
