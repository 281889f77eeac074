/*
 * Shows shipping addresses in a list whose rows swipe open to reveal a delete button. One click
 * listener, built in the constructor, serves every row's surface and delete button; it maps the
 * tapped view back to its adapter position and forwards it to the registered OnItemClickListener.
 * setDatas replaces the whole list, while remove, updateItem and addItem edit it in place and send
 * the matching RecyclerView notification. Items are matched by their id, not by object identity.
 */
package com.peldadex.shell.ui.personal.address.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.Consignee;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持滑动的收货地址列表adapter
 *
 */
public class ShipAddressSwipeAdapter extends RecyclerSwipeAdapter<ShipAddressSwipeAdapter.ShipAddressViewHolder> {

    private LayoutInflater layoutInflater;
    /**
     * Stays null until setDatas or addItem supplies a list; getItemCount treats null as zero rows.
     */
    private List<ShipAddress> mDatas;
    private View.OnClickListener onClickListener;

    /**
     * A single listener instance is handed to every view holder, so all row clicks funnel into
     * onItemViewClick.
     */
    public ShipAddressSwipeAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        // 点击监听
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemViewClick(v);
            }
        };
    }

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Finds the row through the clicked view's holder, then dispatches by view id: btn_delete goes
     * to onItemChildViewClick, ll_surface_view to onItemViewClick, and any other id is ignored, as
     * is every click while no listener is set.
     */
    private void onItemViewClick(View v) {
        RecyclerView.ViewHolder vh = RecyclerViewAdapterUtils.getViewHolder(v);
        int flatPosition = vh.getAdapterPosition();
        // RecyclerView reports NO_POSITION for a row that is being removed or not yet laid out
        // after a change; such clicks are dropped so no stale index reaches the listener.
        if (flatPosition != RecyclerView.NO_POSITION) {
            switch (v.getId()) {
                case R.id.btn_delete:
                    if (itemClickListener != null) {
                        itemClickListener.onItemChildViewClick(v, flatPosition);
                    }
                    break;
                case R.id.ll_surface_view:
                    if (itemClickListener != null) {
                        itemClickListener.onItemViewClick(v, flatPosition);
                    }
                    break;
            }
        }
    }

    /**
     * A non-null list is kept by reference, not copied, so later edits through this adapter also
     * change the caller's list. Null empties the current list instead of replacing it.
     */
    public void setDatas(List<ShipAddress> datas) {
        if (datas != null) {
            mDatas = datas;
        } else {
            if (mDatas != null)
                mDatas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ShipAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycle_item_ship_address, parent, false);
        return new ShipAddressViewHolder(view, onClickListener);
    }

    @Override
    public void onBindViewHolder(ShipAddressViewHolder viewHolder, int position) {
        ShipAddress item = getItem(position);
        viewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                super.onOpen(layout);
                DebugLog.d("open");
            }
        });
        viewHolder.tv_ship_address_name.setText(item.formatAddress());
        Consignee employeeModel = item.getEmployeeModel();
        // Without a consignee, receiver and phone are cleared so a recycled row shows no stale
        // text.
        if (employeeModel != null) {
            viewHolder.tv_receiver.setText(employeeModel.getName());
            viewHolder.tv_phone.setText(employeeModel.getPhone());
        } else {
            viewHolder.tv_receiver.setText(null);
            viewHolder.tv_phone.setText(null);
        }
        // Registers the row with the swipe adapter's item manager, so the open or closed state
        // follows the position rather than the recycled view.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public ShipAddress getItem(int pos) {
        return mDatas.get(pos);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Does nothing for an empty list or when no entry shares the address's id; otherwise removes
     * the first match and animates only that row.
     */
    public void remove(ShipAddress address) {
        if (CommonUtils.isEmpty(mDatas)) {
            return;
        }
        int position = getPosition(address);
        if (position >= 0) {
            mDatas.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * position must be a valid index of a non-null list; there is no bounds check here.
     */
    public void updateItem(int position, ShipAddress newData) {
        mDatas.set(position, newData);
        notifyItemChanged(position);
    }

    /**
     * Open rows are closed before the change, so the refreshed row does not stay swiped open. An
     * id with no match leaves the list untouched.
     */
    public void updateItem(ShipAddress newData) {
        int index = getPosition(newData);
        if (index >= 0) {
            closeAllItems();
            updateItem(index, newData);
        }
    }

    /**
     * 添加到列表首位
     */
    public void addFirstItem(ShipAddress data) {
        closeAllItems();
        addItem(0, data);
    }

    /**
     * Creates the list on the first insert, so this works before setDatas. position must lie
     * between 0 and the current size, inclusive.
     */
    public void addItem(int position, ShipAddress data) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * 找出该地址在列表中的位置
     */
    private int getPosition(ShipAddress address) {
        // An address with a null or empty id never matches, and the result is -1.
        if (CommonUtils.isEmpty(mDatas) || TextUtils.isEmpty(address.getId())) {
            return -1;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            ShipAddress shipAddress = mDatas.get(i);
            // Linear scan that returns the first match, e.g. entries with ids a, b, b searched for
            // b give 1.
            if (StringUtils.isSameString(shipAddress.getId(), address.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Both callbacks receive the adapter position at click time: onItemChildViewClick for the
     * delete button, onItemViewClick for the row body.
     */
    public interface OnItemClickListener {
        void onItemChildViewClick(View childView, int position);

        void onItemViewClick(View item, int position);
    }

    /**
     * Looks up the row's views once at creation and attaches the shared click listener to the
     * swipe surface and the delete button.
     */
    public static class ShipAddressViewHolder extends RecyclerView.ViewHolder {
        private SwipeLayout swipeLayout;
        private Button btn_delete;
        private TextView tv_ship_address_name;
        private TextView tv_receiver;
        private TextView tv_phone;

        public ShipAddressViewHolder(View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            btn_delete = (Button) itemView.findViewById(R.id.btn_delete);
            tv_ship_address_name = (TextView) itemView.findViewById(R.id.tv_ship_address_name);
            tv_receiver = (TextView) itemView.findViewById(R.id.tv_receiver);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            // 点击监听
            swipeLayout.getSurfaceView().setOnClickListener(onClickListener);
            btn_delete.setOnClickListener(onClickListener);
        }
    }
}
