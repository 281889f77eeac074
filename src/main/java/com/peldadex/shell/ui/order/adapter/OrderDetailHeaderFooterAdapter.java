/*
 * Wraps another adapter, set in the constructor, and puts one header row above it that describes a
 * single order. The header shows status and tip text, either shop or delivery details, the type
 * and order number, the goods count, the amount with a label that depends on payment status, the
 * action layout and any coupons. A footer layout and binding exist, but getFooterItemCount returns
 * 0. setOrder replaces the order and notifies the whole data set, so the header is rebound from
 * the new order.
 */
package com.peldadex.shell.ui.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.Consignee;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.bean.order.OrderStatus;
import com.peldadex.shell.bean.order.OrderType;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.ui.order.view.OrderDetailActionLayout;
import com.peldadex.shell.ui.order.view.OrderDetailCouponView;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;
import com.h6ah4i.android.widget.advrecyclerview.headerfooter.AbstractHeaderFooterWrapperAdapter;

import java.util.List;

public class OrderDetailHeaderFooterAdapter
		extends AbstractHeaderFooterWrapperAdapter<OrderDetailHeaderFooterAdapter.HeaderViewHolder, OrderDetailHeaderFooterAdapter.FooterViewHolder> {
	private Order order;
	private View.OnClickListener clickListener;

	/**
	 * The order must be non-null before the header is first bound, because the header binding
	 * dereferences it without a check.
	 */
	public OrderDetailHeaderFooterAdapter(RecyclerView.Adapter adapter, Order order, View.OnClickListener listener) {
		setAdapter(adapter);
		this.order = order;
		this.clickListener = listener;
	}

	@Override
	public int getFooterItemViewType(int localPosition) {
		return super.getFooterItemViewType(localPosition);
	}

	/**
	 * notifyDataSetChanged covers the wrapped rows as well as the header, so all of them are
	 * rebound.
	 */
	public void setOrder(Order order) {
		this.order = order;
		notifyDataSetChanged();
	}

	@Override
	public HeaderViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_detail_content_header, parent,
				false);
		// Only the header's action layout receives the listener, so clicks on its actions go to
		// the caller of the constructor.
		return new HeaderViewHolder(v, clickListener);
	}

	@Override
	public FooterViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_detail_content_footer, parent,
				false);
		return new FooterViewHolder(v, clickListener);
	}

	@Override
	public void onBindHeaderItemViewHolder(HeaderViewHolder holder, int localPosition) {
		OrderStatus orderStatus = order.getOrderStatus();
		OrderType orderType = order.getOrderTypeModel();
		holder.tv_order_status.setText(orderStatus == null ? "" : orderStatus.getName());
		// For pickup and dine orders, a READY status shows the pickup time and any other status
		// shows its description. For other order types, the tip is always the status description.
		// For every type, a null status hides the tip.
		if (orderType.getType() == BusinessConstants.OrderType.PICKUP || orderType.getType() == BusinessConstants.OrderType.DINE) {
			// 预下单、堂食

			if (orderStatus != null) {
				holder.tv_order_tip.setVisibility(View.VISIBLE);

				if (orderStatus.getStatus() == BusinessConstants.OrderStatus.READY) {
					// 已接单、预下单
					holder.tv_order_tip
							.setText(Html.fromHtml("预计<font color='#01A1DD'>" + order.getPickupTime() + "</font>可取餐"));
				} else {
					// Concatenating with the empty string turns the description into text whatever
					// its type.
					holder.tv_order_tip.setText("" + orderStatus.getDesc());

				}
			} else {
				holder.tv_order_tip.setVisibility(View.GONE);
			}

		} else {
			if (orderStatus == null) {
				holder.tv_order_tip.setVisibility(View.GONE);
			} else {
				holder.tv_order_tip.setVisibility(View.VISIBLE);

			}
			holder.tv_order_tip.setText(orderStatus == null ? "" : orderStatus.getDesc());
		}

		// The shop block and the delivery block are mutually exclusive, so both visibilities are
		// set on every bind.
		if (order.showShopInfo()) {
			// 显示店铺信息
			Shop shopModel = order.getShopModel();
			holder.ll_shop_info.setVisibility(View.VISIBLE);
			holder.ll_ship_info.setVisibility(View.GONE);
			holder.tv_shop_name.setText(shopModel.getName());
			holder.tv_shop_address.setText(shopModel.getLocationModel().getSmallAddress());
		} else {
			// 显示收货人
			ShipAddress addressModel = order.getAddressModel();
			holder.ll_shop_info.setVisibility(View.GONE);
			holder.ll_ship_info.setVisibility(View.VISIBLE);
			Consignee employeeModel = addressModel.getEmployeeModel();
			// If the address has no consignee, the receiver line is left empty rather than
			// formatted.
			holder.tv_receiver.setText(employeeModel == null ? ""
					: StringUtils.formatString(R.string.receiver_phone, employeeModel.getName(), employeeModel.getPhone()));
			holder.tv_ship_address.setText(addressModel.formatAddress());

		}

		holder.tv_order_type
				.setText(StringUtils.formatString(R.string.order_type_sn, orderType.getTypeName(), order.getOrderSn()));
		holder.tv_order_createTime.setText(order.getCreatedAt());
		holder.tv_goods_count.setText(StringUtils.formatString(R.string.order_detail_goods_count, order.getCount()));
		// formatAmount is given two size dimensions, so the amount can be shown at two text sizes.
		holder.tv_pay_amount
				.setText(StringUtils.formatAmount(order.getPayAmount(), R.dimen.text_size_17, R.dimen.text_size_13, true));

		holder.order_action_layout.setOrder(order);

		// orderStatus is null-checked here as above, so a null status uses the paid label.
		if (orderStatus != null && orderStatus.getStatus() == BusinessConstants.OrderStatus.PAY_PENDING) {
			holder.tv_pay_amount_label.setText(R.string.order_wait_pay_amount);
		} else {
			// 已支付，已完成
			holder.tv_pay_amount_label.setText(R.string.order_pay_amount);
		}

		List<Coupon> couponList = order.getCouponList();
		// Passing null as well as hiding the view clears any coupons left from an earlier order on
		// this reused view.
		if (CommonUtils.isEmpty(couponList)) {
			holder.order_coupon_view.setVisibility(View.GONE);
			holder.order_coupon_view.setCouponList(null);
		} else {
			holder.order_coupon_view.setVisibility(View.VISIBLE);
			holder.order_coupon_view.setCouponList(couponList);

		}

	}

	@Override
	public void onBindFooterItemViewHolder(FooterViewHolder holder, int localPosition) {
		// Fills the same two values as the header, from the same order.
		holder.tv_goods_count.setText(StringUtils.formatString(R.string.order_detail_goods_count, order.getCount()));
		holder.tv_pay_amount
				.setText(StringUtils.formatAmount(order.getPayAmount(), R.dimen.text_size_17, R.dimen.text_size_13, true));

	}

	@Override
	public int getHeaderItemCount() {
		// Always exactly one header, whatever the wrapped adapter holds.
		return 1;
	}

	@Override
	public int getFooterItemCount() {
		return 0;
	}

	static class HeaderViewHolder extends RecyclerView.ViewHolder {

		private TextView tv_order_status;
		private TextView tv_order_tip;

		private LinearLayout ll_shop_info;

		private TextView tv_shop_name;
		private TextView tv_shop_address;

		private LinearLayout ll_ship_info;

		private TextView tv_receiver;
		private TextView tv_ship_address;

		private TextView tv_order_type;
		private TextView tv_order_createTime;
		private TextView tv_goods_count;

		private OrderDetailActionLayout order_action_layout;

		private TextView tv_pay_amount_label;
		private TextView tv_pay_amount;
		private OrderDetailCouponView order_coupon_view;

		public HeaderViewHolder(View itemView, View.OnClickListener clickListener) {
			super(itemView);
			tv_order_status = (TextView) itemView.findViewById(R.id.tv_order_status);
			tv_order_tip = (TextView) itemView.findViewById(R.id.tv_order_tip);

			order_action_layout = (OrderDetailActionLayout) itemView.findViewById(R.id.order_action_layout);

			ll_ship_info = (LinearLayout) itemView.findViewById(R.id.ll_ship_info);
			tv_receiver = (TextView) itemView.findViewById(R.id.tv_receiver);
			tv_ship_address = (TextView) itemView.findViewById(R.id.tv_ship_address);

			ll_shop_info = (LinearLayout) itemView.findViewById(R.id.ll_shop_info);
			tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
			tv_shop_address = (TextView) itemView.findViewById(R.id.tv_shop_address);

			tv_order_type = (TextView) itemView.findViewById(R.id.tv_order_type);
			tv_order_createTime = (TextView) itemView.findViewById(R.id.tv_order_createTime);

			order_coupon_view = (OrderDetailCouponView) itemView.findViewById(R.id.order_coupon_view);

			tv_pay_amount_label = (TextView) itemView.findViewById(R.id.tv_pay_amount_label);
			tv_pay_amount = (TextView) itemView.findViewById(R.id.tv_pay_amount);

			tv_goods_count = (TextView) itemView.findViewById(R.id.tv_goods_count);

			order_action_layout.setClickListener(clickListener);
		}
	}

	static class FooterViewHolder extends RecyclerView.ViewHolder {

		private TextView tv_goods_count;
		private TextView tv_pay_amount;

		public FooterViewHolder(View itemView, View.OnClickListener clickListener) {
			super(itemView);
			tv_pay_amount = (TextView) itemView.findViewById(R.id.tv_pay_amount);
			tv_goods_count = (TextView) itemView.findViewById(R.id.tv_goods_count);
		}
	}

}
