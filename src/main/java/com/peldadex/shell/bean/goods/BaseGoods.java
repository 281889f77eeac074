/*
 * Serializable goods item mapped from JSON, with price, unit, status, chosen tags and selectable
 * tag groups. Besides plain accessors, it derives values: a cart key from the id and chosen tags,
 * the unit name, tag names, sale state, and whether tags must be picked. The derived getters
 * marked serialize=false stay out of JSON. copy makes an independent instance of the same runtime
 * class through a fastjson round trip, then restores the raw cart id.
 */
package com.peldadex.shell.bean.goods;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.shell.config.BusinessConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品.
 */
public class BaseGoods implements Serializable {
    private String id;
    // 购物车条目id
    private String cartId;
    private String name;
    @JSONField(name = "category_id")
    private String categoryId;
    @JSONField(name = "category_name")
    private String categoryName;
    private String defaultImage;
    private List<String> imageList;
    private String description;
    private String specification;
    private PriceModel priceModel;
    private UnitModel unitModel;
    // 起售数量
    private String minSaleCount;
    private GoodsStatus statusModel;
    // 已选标签
    @JSONField(name = "tag_list")
    private List<GoodsTag> tagList;
    // 可选标签组
    private List<GoodsTagGroup> tagGroupList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    // 首页列表商品没有购物车条目id时, 以商品id加所选标签id作为购物车键 (同一商品不同规格各占一条)
    public String getCartId() {
        // A stored cart id takes priority; an empty string counts as absent.
        if (!TextUtils.isEmpty(cartId)) {
            return cartId;
        }
        // For example, id "42" with tags whose ids are "7" and "9" gives "42_7_9", and no tags
        // gives "42". A null id gives "null", because String.valueOf prints it.
        StringBuilder key = new StringBuilder(String.valueOf(id));
        // A null tag list is replaced by an empty one, so the loop simply adds nothing.
        for (GoodsTag tag : tagList == null ? new ArrayList<GoodsTag>() : tagList) {
            key.append('_').append(tag.getId());
        }
        return key.toString();
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public PriceModel getPriceModel() {
        return priceModel;
    }

    public void setPriceModel(PriceModel priceModel) {
        this.priceModel = priceModel;
    }

    public UnitModel getUnitModel() {
        return unitModel;
    }

    public void setUnitModel(UnitModel unitModel) {
        this.unitModel = unitModel;
    }

    public String getMinSaleCount() {
        return minSaleCount;
    }

    public void setMinSaleCount(String minSaleCount) {
        this.minSaleCount = minSaleCount;
    }

    public GoodsStatus getStatusModel() {
        return statusModel;
    }

    public void setStatusModel(GoodsStatus statusModel) {
        this.statusModel = statusModel;
    }

    public List<GoodsTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<GoodsTag> tagList) {
        this.tagList = tagList;
    }

    public List<GoodsTagGroup> getTagGroupList() {
        return tagGroupList;
    }

    public void setTagGroupList(List<GoodsTagGroup> tagGroupList) {
        this.tagGroupList = tagGroupList;
    }

    @JSONField(serialize = false)
    public String getUnitName() {
        // Returns an empty string rather than null when there is no unit, so it can be shown
        // directly.
        return unitModel == null ? "" : unitModel.getName();
    }

    @JSONField(serialize = false)
    public List<String> getTagNameList() {
        // Never returns null: without tags the list is empty, and otherwise names follow the order
        // of tagList.
        List<String> names = new ArrayList<>();
        if (tagList != null) {
            for (GoodsTag tag : tagList) {
                names.add(tag.getName());
            }
        }
        return names;
    }

    @JSONField(serialize = false)
    public boolean isEnable() {
        // A missing status counts as on sale; otherwise only STATUS_NORMAL does.
        return statusModel == null || statusModel.getStatus() == BusinessConstants.GoodsStatus.STATUS_NORMAL;
    }

    @JSONField(serialize = false)
    public boolean isNotInSaleTime() {
        // A missing status gives false here, consistent with isEnable treating it as on sale.
        return statusModel != null && statusModel.getStatus() == BusinessConstants.GoodsStatus.STATUS_NOT_IN_SALE_TIME;
    }

    public boolean needSelectTag() {
        // True when at least one tag group exists; a null list and an empty list both mean no
        // choice is needed.
        return tagGroupList != null && !tagGroupList.isEmpty();
    }

    public BaseGoods copy() {
        // getClass keeps the subclass, so copying a CartGoods yields a CartGoods with its count.
        BaseGoods copy = JSONObject.parseObject(JSONObject.toJSONString(this), getClass());
        // JSON 复制会写入推算的购物车键, 这里保留原值
        copy.cartId = cartId;
        return copy;
    }
}
