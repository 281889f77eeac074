/*
 * Reads the goods list that the hosting activity's intent carries as a JSON string under
 * "goods_list". It parses the string into OrderGoods with fastjson and renders the result, with no
 * network request. A missing or empty extra renders null. getGoodsList needs mActivity to be set
 * before it is called.
 */
package com.peldadex.shell.ui.order.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.ui.order.iview.IPreOrderGoodsListView;

import java.util.List;

public class PreOrderGoodsListPresenter extends BasePresenter<IPreOrderGoodsListView> {

	public PreOrderGoodsListPresenter(IPreOrderGoodsListView view) {
		super(view);
	}

	public void getGoodsList() {
		String goodsListJson = mActivity.getIntent().getStringExtra("goods_list");
		if (TextUtils.isEmpty(goodsListJson)) {
			mView.renderData(null);
			return;
		}
		// A non-empty string goes straight to fastjson, and the parsed list is rendered as is.
		List<OrderGoods> goodsList = JSON.parseArray(goodsListJson, OrderGoods.class);
		mView.renderData(goodsList);
	}

}
