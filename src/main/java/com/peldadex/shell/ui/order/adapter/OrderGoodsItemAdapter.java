/*
 * Lists the goods of an order, using the base adapter's fixed item layout, which must contain an
 * OrderGoodsItemView with the id goods_view. The adapter registers itself as the operate listener
 * of each goods view when the row is created. It passes the tapped goods on to the listener set
 * through setOnClickOperateListener. Binding hands each OrderGoods to its view and switches the
 * row's divider on or off.
 */
package com.peldadex.shell.ui.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxRecyclerViewHolder;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.ui.order.view.OrderGoodsItemView;

public class OrderGoodsItemAdapter extends CpxRecyclerViewAdapter<OrderGoods>
		implements OrderGoodsItemView.OnClickOperateListener {
	private OnClickOperateListener listener;

	public OrderGoodsItemAdapter(RecyclerView recyclerView) {
		this(recyclerView, R.layout.recycle_item_order_detail_goods);
	}

	public OrderGoodsItemAdapter(RecyclerView recyclerView, int itemLayoutId) {
		super(recyclerView, itemLayoutId);
	}

	@Override
	public CpxRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The base class inflates the layout. The operate listener is attached once per created
		// holder and not on each bind, because the adapter itself stays the listener for every
		// row.
		CpxRecyclerViewHolder recyclerViewHolder = super.onCreateViewHolder(parent, viewType);
		OrderGoodsItemView goodsItemView = (OrderGoodsItemView) recyclerViewHolder.getViewHolderHelper()
				.getView(R.id.goods_view);
		goodsItemView.setOnClickOperateListener(this);
		return recyclerViewHolder;
	}

	@Override
	protected void fillData(CpxViewHolderHelper viewHolderHelper, int position, OrderGoods data) {
		OrderGoodsItemView goodsItemView = (OrderGoodsItemView) viewHolderHelper.getView(R.id.goods_view);
		// The goods view renders the bound item, and it reports that item back through
		// onClickOperate.
		goodsItemView.setGoods(data);
		if((position == getItemCount())){
			viewHolderHelper.setVisibility(R.id.view_divider, View.GONE);
		}else{
			viewHolderHelper.setVisibility(R.id.view_divider, View.VISIBLE);
		}
	}

	@Override
	public void onClickOperate(OrderGoods goods) {
		// When no listener is set, the tap is dropped.
		if (listener != null) {
			listener.onClickOperate(goods);
		}
	}

	public void setOnClickOperateListener(OnClickOperateListener listener) {
		this.listener = listener;
	}

	public static interface OnClickOperateListener {
		public void onClickOperate(OrderGoods goods);
	}

}
