/*
 * Holds the home screen's category list and banner list as one serializable object, with a getter
 * and setter for each list. Neither list is initialised, so a list missing from the data stays
 * null rather than empty.
 */
package com.peldadex.shell.network.response;

import com.peldadex.shell.bean.goods.BannerModel;
import com.peldadex.shell.bean.goods.GoodsCategory;

import java.io.Serializable;
import java.util.List;

/**
 * 首页分类与轮播数据.
 */
public class HomeDataResponse implements Serializable {
    private List<GoodsCategory> categoryList;
    private List<BannerModel> bannerList;

    public List<GoodsCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<GoodsCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public List<BannerModel> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerModel> bannerList) {
        this.bannerList = bannerList;
    }
}
