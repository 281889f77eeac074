/*
 * Lists shipping addresses as swipeable rows that reveal delete and edit buttons, and marks the
 * row whose id equals the selected id. Taps are reported back through OnItemClickListener with the
 * row's position. One View.OnClickListener built in the constructor is shared by every row's
 * surface and buttons, and onItemViewClick routes each tap by the tapped view's id. The list is
 * held by reference and edited in place by remove, updateItem and addItem, each of which fires a
 * narrow change notification. Rows are matched across updates by address id, not by object
 * identity.
 */
package com.peldadex.shell.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

public class ShipAddressSelectAdapter extends RecyclerSwipeAdapter<ShipAddressSelectAdapter.ShipAddressViewHolder> {
    private LayoutInflater layoutInflater;
    private List<ShipAddress> mDatas;
    private OnItemClickListener itemClickListener;
    private View.OnClickListener onClickListener;

    /**
     * Id of the address shown as selected; it is compared by value with each row's id while
     * binding.
     */
    private String selectId;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ShipAddressSelectAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getViewHolder finds the holder that owns the tapped view, so one listener can
                // serve all rows.
                onItemViewClick(v);
            }
        };
    }

    private void onItemViewClick(View v) {
        RecyclerView.ViewHolder vh = RecyclerViewAdapterUtils.getViewHolder(v);
        int flatPosition = vh.getAdapterPosition();
        // A holder whose position is pending or removed reports NO_POSITION, so the tap is dropped
        // rather than passed on with a bad index.
        if (flatPosition == RecyclerView.NO_POSITION) {
            return;
        }
        switch (v.getId()) {
            // Delete and edit both go to onItemChildViewClick, so the listener tells them apart by
            // the view's id.
            case R.id.btn_delete:
            case R.id.btn_edit:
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

    public void setDatas(List<ShipAddress> datas) {
        // A non-null list is kept by reference, not copied. A null argument empties the list
        // already held, in place.
        if (datas != null) {
            mDatas = datas;
        } else if (mDatas != null) {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ShipAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycle_item_ship_address_select, parent, false);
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
        // Without a consignee, receiver and phone are cleared so a recycled holder shows no stale
        // text.
        if (employeeModel != null) {
            viewHolder.tv_receiver.setText(employeeModel.getName());
            viewHolder.tv_phone.setText(employeeModel.getPhone());
        } else {
            viewHolder.tv_receiver.setText(null);
            viewHolder.tv_phone.setText(null);
        }
        // On equal ids the check mark shows. Otherwise it is made invisible rather than gone, so
        // it keeps its space and the row text does not shift.
        boolean b = StringUtils.isSameString(item.getId(), selectId);
        if (b) {
            viewHolder.iv_select.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_select.setVisibility(View.INVISIBLE);
        }
        // Hands the row to the swipe item manager so a recycled view takes on the open or closed
        // state of this position.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    public ShipAddress getItem(int pos) {
        // There is no bounds check here, so the caller must pass a position from 0 to size minus
        // one.
        return mDatas.get(pos);
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row's SwipeLayout has the same id, so the position is not consulted.
        return R.id.swipe;
    }

    public void remove(ShipAddress address) {
        // Returns on a null or empty list. Otherwise it removes the first row with the same id and
        // animates only that removal.
        if (CommonUtils.isEmpty(mDatas)) {
            return;
        }
        int position = getPosition(address);
        if (position >= 0) {
            mDatas.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void updateItem(int position, ShipAddress newData) {
        // Replaces by index with no bounds or null check, so the list must exist and the index
        // must be valid.
        mDatas.set(position, newData);
        notifyItemChanged(position);

    }

    public void updateItem(ShipAddress newData) {
        int index = getPosition(newData);
        if (index >= 0) {
            // Any row left swiped open is closed before the change, so no buttons stay revealed on
            // a rebound row.
            closeAllItems();
            updateItem(index, newData);
        }
    }

    public void addFirstItem(ShipAddress data) {
        // Closes open rows for the same reason, then inserts at index 0 so the new address comes
        // first.
        closeAllItems();
        addItem(0, data);
    }

    public void addItem(int position, ShipAddress data) {
        // The list is created on first insert, so adding works before any setDatas call.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.add(position, data);
        this.notifyItemInserted(position);
    }

    private int getPosition(ShipAddress address) {
        // An address without an id never matches, so this lookup cannot find it to update or
        // remove it. Duplicate ids resolve to the earliest index.
        if (CommonUtils.isEmpty(mDatas) || TextUtils.isEmpty(address.getId())) {
            return -1;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            ShipAddress shipAddress = mDatas.get(i);
            if (StringUtils.isSameString(shipAddress.getId(), address.getId())) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectId(String id) {
        // Nothing is notified here, so the check marks change only on the next bind, for example
        // after setDatas.
        selectId = id;
    }

    public static class ShipAddressViewHolder extends RecyclerView.ViewHolder {
        private SwipeLayout swipeLayout;
        private ImageView iv_select;
        private TextView tv_ship_address_name;
        private TextView tv_receiver;
        private TextView tv_phone;

        private Button btn_delete;
        private Button btn_edit;

        public ShipAddressViewHolder(View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
            btn_delete = (Button) itemView.findViewById(R.id.btn_delete);
            btn_edit = (Button) itemView.findViewById(R.id.btn_edit);
            tv_ship_address_name = (TextView) itemView.findViewById(R.id.tv_ship_address_name);
            tv_receiver = (TextView) itemView.findViewById(R.id.tv_receiver);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            swipeLayout.getSurfaceView().setOnClickListener(onClickListener);
            btn_delete.setOnClickListener(onClickListener);
            btn_edit.setOnClickListener(onClickListener);
        }
    }

    /**
     * onItemViewClick reports taps on the row surface; onItemChildViewClick reports the delete and
     * edit buttons.
     */
    public interface OnItemClickListener {
        void onItemViewClick(View view, int position);

        void onItemChildViewClick(View childView, int position);
    }

}
