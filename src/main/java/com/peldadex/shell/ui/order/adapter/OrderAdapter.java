/*
 * Displays a list of orders, choosing a row layout by each order's type code and filling every row
 * through one shared binding routine. The constructor builds a single click listener that every
 * holder receives. A click finds its holder's current adapter position and goes to the
 * OnItemClickListener, either as a whole-row click or as a click on a child view. The backing list
 * is replaced by setDatas, appended to by addMoreDatas, and changed in place by remove and
 * commentSuccess. Each of these issues the matching notify call so the RecyclerView redraws only
 * what changed.
 */
package com.peldadex.shell.ui.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.bean.order.OrderStatus;
import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.ui.order.view.OrderActionLayout;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;
import com.peldadex.shell.widget.imageview.GoodsFourImageGridView;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * setDatas stores the caller's list reference itself, so addMoreDatas and remove also change
	 * that caller-owned list, and outside changes to it show up here without a notify.
	 */
	private List<Order> mDatas;

	/**
	 * One instance serves every row. The holder is looked up from the clicked view at click time,
	 * so binding never has to install or replace listeners.
	 */
	private View.OnClickListener onClickListener;
	private OnItemClickListener itemClickListener;

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public OrderAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = new ArrayList<Order>();
		onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DebugLog.d("onClick:" + v.toString());
				onItemViewClick(v);
			}
		};
	}

	private void onItemViewClick(View v) {
		// Finds the ViewHolder that owns the clicked view, which may be the row container or a
		// view nested inside the action layout.
		RecyclerView.ViewHolder vh = RecyclerViewAdapterUtils.getViewHolder(v);

		int flatPosition = vh.getAdapterPosition();

		// NO_POSITION is reported while a removal or data change has not yet been laid out.
		// Dropping the click avoids passing the listener an index that no longer matches mDatas.
		if (flatPosition == RecyclerView.NO_POSITION) {
			return;
		}

		// The container id means the whole row was tapped. Any other id comes from a child that
		// was given the same listener, such as a view in OrderActionLayout, and the listener tells
		// them apart by the view passed in.
		switch (v.getId()) {
		case R.id.container:
			if (itemClickListener != null) {
				itemClickListener.onItemViewClick(v, flatPosition);
			}
			break;
		default:
			if (itemClickListener != null) {
				itemClickListener.onItemChildViewClick(v, flatPosition);
			}
			break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// viewType is the order's type code returned by getItemViewType. An unrecognised code gets
		// the pickup layout in the default branch.
		switch (viewType) {
		case BusinessConstants.OrderType.TAKEAWAY:
			// 外卖
			holder = new TakeAwayViewHolder(mInflater.inflate(R.layout.recycle_item_take_away_order, parent, false),
					onClickListener);
			break;
		case BusinessConstants.OrderType.DINE:
			// 堂食
			holder = new DineViewHolder(mInflater.inflate(R.layout.recycle_item_dine_order, parent, false),
					onClickListener);
			break;
		case BusinessConstants.OrderType.SELF:
			// 到店自取
			holder = new SelfViewHolder(mInflater.inflate(R.layout.recycle_item_self_order, parent, false),
					onClickListener);
			break;
		case BusinessConstants.OrderType.PICKUP:
			// 预下单
			holder = new PickUpViewHolder(mInflater.inflate(R.layout.recycle_item_pickup_order, parent, false),
					onClickListener);
			break;

		default:
			holder = new PickUpViewHolder(mInflater.inflate(R.layout.recycle_item_pickup_order, parent, false),
					onClickListener);
			break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The type is read again from the order so that the holder can be cast to the class
		// onCreateViewHolder made for it. A mismatch would throw ClassCastException.
		int viewType = getItemViewType(position);
		switch (viewType) {
		case BusinessConstants.OrderType.TAKEAWAY:
			// 外卖
			bindTakeAwayViewHolder((TakeAwayViewHolder) holder, position);
			break;
		case BusinessConstants.OrderType.DINE:
			// 堂食
			bindDineViewHolder((DineViewHolder) holder, position);
			break;
		case BusinessConstants.OrderType.SELF:
			// 到店自取
			bindSelfViewHolder((SelfViewHolder) holder, position);
			break;
		case BusinessConstants.OrderType.PICKUP:
			// 预下单
			bindPickUpViewHolder((PickUpViewHolder) holder, position);
			break;

		default:
			break;
		}
	}

	private void bindBaseViewHolder(MyBaseViewHolder holder, Order order) {
		holder.tv_order_sn.setText(order.getOrderSn());
		holder.tv_order_type.setText(order.getOrderTypeModel().getTypeName() + ":");
		holder.tv_order_createTime.setText(order.getCreatedAt());
		// The grid receives both the image list and the order's goods count.
		holder.goods_gv_photo.setData(order.getImageInfoList(), order.getCount());
		holder.tv_pay_amount.setText(StringUtils.formatString(R.string.money_rmb, order.getPayAmount()));

		// When the status is null, the status text is empty, the normal amount label is used and
		// the pickup time is hidden.
		OrderStatus orderStatus = order.getOrderStatus();
		// Status 1 is treated as awaiting payment: the status text is highlighted and the amount
		// label reads as pending. A null status is treated as not awaiting payment.
		if (orderStatus != null && orderStatus.getStatus() == BusinessConstants.OrderStatus.PAY_PENDING) {
			holder.tv_order_status.setTextColor(ResourceUtils.getColor(R.color.primaryColor));
			holder.tv_pay_amount_label.setText(R.string.pay_pending_amount_label);
		} else {
			holder.tv_pay_amount_label.setText(R.string.pay_amount_label);
			holder.tv_order_status.setTextColor(ResourceUtils.getColor(R.color.D3));
		}
		holder.tv_order_status.setText(orderStatus == null ? "" : orderStatus.getName());
		// When showShopInfo is true, the row shows the shop's name. Otherwise it shows the
		// delivery location's address.
		if (order.showShopInfo()) {
			holder.tv_order_address.setText(order.getShopModel().getName());
		} else {
			holder.tv_order_address.setText(order.getAddressModel().getLocationModel().getAddress());
		}

		// The action layout gets the whole order, so which actions it shows is decided from the
		// order there.
		holder.order_action_layout.setOrder(order);

		// Worked cases: a dine order with status READY shows the pickup time. A takeaway order
		// with status READY hides it. A pickup order whose status is null hides it. Both branches
		// set visibility because holders are reused between rows.
		if ((order.getOrderTypeModel().getType() != BusinessConstants.OrderType.PICKUP && order.getOrderTypeModel().getType() != BusinessConstants.OrderType.DINE)
				|| orderStatus == null || orderStatus.getStatus() != BusinessConstants.OrderStatus.READY) {
			// 不是预下单和堂食，或者，堂食或预下单 但是状态不是已接单 不展示取餐时间
			holder.ll_pickup_time.setVisibility(View.GONE);
		} else {
			holder.ll_pickup_time.setVisibility(View.VISIBLE);
			// Concatenating with the empty string turns the pickup time into text whatever its
			// type.
			holder.tv_pickup_time.setText(order.getPickupTime() + "");
		}

	}

	// 到店自取
	private void bindSelfViewHolder(SelfViewHolder holder, final int position) {
		// getItem returns null only when mDatas is null. In that case the row is left unbound.
		Order order = getItem(position);
		if (order != null) {

			bindBaseViewHolder(holder, order);
		}

	}

	// 预下单
	private void bindPickUpViewHolder(PickUpViewHolder holder, final int position) {
		Order order = getItem(position);
		if (order != null) {

			bindBaseViewHolder(holder, order);
		}
	}

	// 堂食
	private void bindDineViewHolder(DineViewHolder holder, final int position) {
		Order order = getItem(position);
		if (order != null) {

			bindBaseViewHolder(holder, order);
		}
	}

	// 外卖
	private void bindTakeAwayViewHolder(TakeAwayViewHolder holder, final int position) {
		Order order = getItem(position);
		if (order != null) {

			bindBaseViewHolder(holder, order);
		}
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public int getItemViewType(int position) {
		Order item = getItem(position);
		// Throws if the order or its type model is null, since both are dereferenced without a
		// check.
		return item.getOrderTypeModel().getType();
		// 1外卖
		// 2堂食
		// 3到店
		// 4预下单
	}

	public Order getItem(int pos) {
		// There is no bounds check: a position outside 0..size-1 makes List.get throw
		// IndexOutOfBoundsException.
		return mDatas == null ? null : mDatas.get(pos);
	}

	public boolean isEmpty() {
		return getItemCount() == 0;
	}

	public void setDatas(List<Order> datas) {
		// A null argument empties the current list in place instead of replacing it, so the empty
		// state still shows and getItemCount returns 0.
		if (datas != null) {
			mDatas = datas;
		} else {
			if (mDatas != null)
				mDatas.clear();
		}
		notifyDataSetChanged();
	}

	public void addMoreDatas(List<Order> datas) {
		if (mDatas == null) {
			mDatas = new ArrayList<Order>();
		}
		if (datas != null) {
			// The insert starts at the old size. For example, 10 rows plus 5 new orders makes
			// start 10, and rows 10 to 14 are announced. A null argument changes nothing and
			// notifies nothing.
			int start = mDatas.size();
			mDatas.addAll(start, datas);
			notifyItemRangeInserted(start, datas.size());
		}
	}

	public void remove(String orderId) {
		// An id that is not found gives -1, and then nothing is removed or notified.
		int pos = getPosById(orderId);
		if (pos >= 0) {
			mDatas.remove(pos);
			notifyItemRemoved(pos);
		}
	}
	
	public int getPosById(String id){
		// Linear scan that returns the first order whose id matches. It returns -1 for an empty or
		// null list, an empty id, or no match.
		if (!CommonUtils.isEmpty(mDatas) && !TextUtils.isEmpty(id)) {

			for (int i = 0; i < mDatas.size(); i++) {
				Order order = mDatas.get(i);
				if (StringUtils.isSameString(order.getId(), id)) {
					return i;
				}
			}

		}
		return -1;
	}
	
	public void commentSuccess(String id){
		int pos = getPosById(id);
		if(pos>=0){
			// Marks the order as commented and rebinds only that row, so its action layout is
			// rebuilt from the updated order.
			getItem(pos).setCommented(true);
			notifyItemChanged(pos);
		}
	}

	/**
	 * Looks up every row view once, at creation. It attaches the shared listener to the container
	 * and to the action layout. Its private fields are still reachable from bindBaseViewHolder
	 * because the class is nested in the adapter.
	 */
	public static class MyBaseViewHolder extends RecyclerView.ViewHolder {

		public ViewGroup mContainer;
		private LinearLayout ll_pickup_time;
		public TextView tv_pickup_time;

		public TextView tv_order_address;
		public TextView tv_order_sn;
		public TextView tv_order_type;
		public TextView tv_order_status;
		public TextView tv_order_createTime;
		public GoodsFourImageGridView goods_gv_photo;
		private TextView tv_pay_amount_label;
		public TextView tv_pay_amount;
		public OrderActionLayout order_action_layout;

		public MyBaseViewHolder(View v, View.OnClickListener clickListener) {
			super(v);
			mContainer = (ViewGroup) v.findViewById(R.id.container);
			ll_pickup_time = (LinearLayout) v.findViewById(R.id.ll_pickup_time);
			tv_pickup_time = (TextView) v.findViewById(R.id.tv_pickup_time);
			tv_order_address = (TextView) v.findViewById(R.id.tv_order_address);
			tv_order_sn = (TextView) v.findViewById(R.id.tv_order_sn);
			tv_order_type = (TextView) v.findViewById(R.id.tv_order_type);
			tv_order_status = (TextView) v.findViewById(R.id.tv_order_status);
			tv_order_createTime = (TextView) v.findViewById(R.id.tv_order_createTime);
			goods_gv_photo = (GoodsFourImageGridView) v.findViewById(R.id.goods_gv_photo);
			tv_pay_amount_label = (TextView) v.findViewById(R.id.tv_pay_amount_label);
			tv_pay_amount = (TextView) v.findViewById(R.id.tv_pay_amount);
			order_action_layout = (OrderActionLayout) v.findViewById(R.id.order_action_layout);

			order_action_layout.setClickListener(clickListener);

			mContainer.setOnClickListener(clickListener);

		}
	}

	/**
	 * Adds nothing to the base holder. The separate class exists so that the casts in
	 * onBindViewHolder match the holder that onCreateViewHolder made.
	 */
	public static class TakeAwayViewHolder extends MyBaseViewHolder {
		public TakeAwayViewHolder(View v, View.OnClickListener clickListener) {
			super(v, clickListener);
		}
	}

	public static class DineViewHolder extends MyBaseViewHolder {
		public DineViewHolder(View v, View.OnClickListener clickListener) {
			super(v, clickListener);
		}

	}

	public static class PickUpViewHolder extends MyBaseViewHolder {

		public PickUpViewHolder(View v, View.OnClickListener clickListener) {
			super(v, clickListener);

		}

	}

	public static class SelfViewHolder extends MyBaseViewHolder {

		public SelfViewHolder(View v, View.OnClickListener clickListener) {
			super(v, clickListener);

		}

	}

	/**
	 * Receives the adapter position with each click. The view passed in lets a child click be told
	 * apart by its id.
	 */
	public interface OnItemClickListener {
		public abstract void onItemViewClick(View view, int position);

		public abstract void onItemChildViewClick(View view, int position);
	}

}
