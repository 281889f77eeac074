/*
 * Binds a list of OrderGoods to a RecyclerView by handing each item to the
 * PreOrderGoodsListItemView found under goods_view in its row. The first constructor uses the
 * built-in pre-order row layout. The second takes any layout id, which must also contain a
 * goods_view for fillData to work.
 */
package com.peldadex.shell.ui.order.adapter;

import android.support.v7.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.ui.order.view.PreOrderGoodsListItemView;

public class PreOrderGoodsItemAdapter extends CpxRecyclerViewAdapter<OrderGoods> {

	public PreOrderGoodsItemAdapter(RecyclerView financeIncomeRecycler) {
		super(financeIncomeRecycler, R.layout.recycle_item_pre_order_goods);
	}

	public PreOrderGoodsItemAdapter(RecyclerView financeIncomeRecycler, int item_finance_income) {
		super(financeIncomeRecycler, item_finance_income);
	}

	@Override
	protected void fillData(CpxViewHolderHelper helper, int position, OrderGoods bean) {
		PreOrderGoodsListItemView goodsItemView = helper.getView(R.id.goods_view);
		goodsItemView.setGoods(bean);
	}
}
