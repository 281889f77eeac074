package com.peldadex.shell.network.response;

import com.peldadex.shell.bean.goods.BaseGoods;

/**
 * 分类商品分页.
 */
public class CategoryGoodsResponse extends Page<BaseGoods> {
}
