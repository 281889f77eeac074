/*
 * Backs a swipeable shopping-cart list, keeping the cart rows in datas and the checked rows as a
 * set of cart ids. Item views report taps through the OnItemOperateListener callbacks. A check
 * toggle updates the set, redraws the row and tells the outer listener, while add and subtract
 * change quantities in the shared GoodsCart singleton and redraw the row. Checked rows are turned
 * into goods lists on demand, with their counts refreshed from GoodsCart at that moment. Swipe
 * state is tracked by the base class item manager, and reloading or removing data closes every
 * open swipe row.
 */
package com.peldadex.shell.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.bean.goods.CartGoods;
import com.peldadex.shell.ui.cart.GoodsCart;
import com.peldadex.shell.ui.home.view.GoodsCartAdapterItem;
import com.peldadex.shell.utils.CommonUtils;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoodsCartAdapter extends RecyclerSwipeAdapter<GoodsCartAdapter.ItemViewHolder> implements GoodsCartAdapterItem.OnItemOperateListener {
    public List<CartGoods> datas = new ArrayList<>();
    /**
     * Cart ids of checked rows. setDatas does not touch this set, so ids of rows no longer present
     * stay until clearCheckList or uncheckAll.
     */
    private Set<String> checkList = new HashSet<>();
    private GoodsCart goodsCart = GoodsCart.getInstance();
    private OnItemOperateListener listener;

    /**
     * The rows are copied into the adapter's own list, so later changes to the caller's list do
     * not show here; a null argument gives an empty cart.
     */
    public void setDatas(List<CartGoods> datas) {
        if (this.datas != null) {
            this.datas.clear();
        }
        if (datas != null) {
            this.datas.addAll(datas);
        }
        closeAllItems();
        notifyDataSetChanged();
    }

    public void clearCheckList() {
        checkList.clear();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GoodsCartAdapterItem item = new GoodsCartAdapterItem(parent.getContext());
        item.setOnItemOperateListener(this);
        return new ItemViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        BaseGoods goodsBase = datas.get(position);
        holder.itemView.setGoodsInfo(goodsBase, position);
        // Check state comes only from checkList by cart id, so a recycled view never keeps the
        // check of its previous row.
        holder.itemView.setCheckStatus(checkList.contains(goodsBase.getCartId()));
        holder.itemView.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                super.onOpen(layout);
                DebugLog.d("open");
            }
        });
        // Lets the swipe library restore whether this position is open or closed when the view is
        // reused.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public BaseGoods getItem(int position) {
        return datas.get(position);
    }

    /**
     * Compares checked rows still present with enabled rows: 3 enabled and 3 checked gives true.
     * An empty or all-disabled cart gives false rather than true.
     */
    public boolean isAllChecked() {
        int cSize = getCheckedList().size();
        int dSize = getEnableSize();
        if (dSize == 0) {
            return false;
        } else {
            return cSize == dSize;
        }

    }

    private int getEnableSize() {
        int i = 0;
        for (BaseGoods data : datas) {
            if (data.isEnable()) {
                i++;
            }
        }

        return i;

    }

    /**
     * Only enabled goods are added, matching the count that isAllChecked compares against.
     */
    public void checkAll() {
        clearCheckList();
        for (BaseGoods data : datas) {
            if (data.isEnable()) {
                checkList.add(data.getCartId());
            }
        }
        notifyDataSetChanged();
    }

    public void uncheckAll() {
        checkList.clear();
        notifyDataSetChanged();
    }

    public List<String> getCheckedIdList() {
        return new ArrayList<>(checkList);
    }

    /**
     * Walks datas in order, so the result follows list order and skips checked ids whose rows are
     * gone. As a side effect, each returned item has its count overwritten with the current
     * GoodsCart count.
     */
    public List<CartGoods> getCheckedList() {
        List<CartGoods> result;
        if (checkList.size() == 0) {
            result = new ArrayList<>();
        } else {
            result = new ArrayList<>();
            for (CartGoods data : datas) {
                if (checkList.contains(data.getCartId())) {
                    data.setCount(GoodsCart.getInstance().getGoodsCurrentCount(data));
                    result.add(data);

                }
            }
        }
        return result;
    }

    @Override
    public void onClickCheck(String goodsId, int position) {
        if (checkList.contains(goodsId)) {
            checkList.remove(goodsId);
        } else {
            checkList.add(goodsId);
        }
        refrushItemWithId(goodsId);

        if (listener != null) {
            listener.afterCheckStatusChanged();
        }
    }

    @Override
    public void onClickItem(String goodsId, int position) {
        if (listener != null) {
            listener.onClickItem(goodsId);
        }
    }

    @Override
    public void onClickAdd(String goodsId, String count, int position, ImageView iv_pic) {
        // GoodsCart computes the new quantity from the goods itself, so the count string passed in
        // by the view is not used here.
        BaseGoods goods = getGoodsById(goodsId);
        goodsCart.putGoods(goods, goodsCart.getAddResult(goods));
        refrushItemWithId(goods.getCartId());
    }


    @Override
    public void onClickSubtract(String goodsId, String count, int position) {
        BaseGoods goods = getGoodsById(goodsId);
        goodsCart.putGoods(goods, goodsCart.getSubtractResult(goods));
        refrushItemWithId(goods.getCartId());
    }

    @Override
    public void onDeleteGoods(String goodsId, int position) {
        if (listener != null) {
            listener.onClickDeleteGoods(goodsId);
        }
    }

    /**
     * Matches cart ids ignoring case and redraws every matching row, not just the first.
     */
    public void refrushItemWithId(String goodsId) {
        for (int i = 0; i < datas.size(); i++) {
            CartGoods goodsBase = datas.get(i);
            if (goodsBase.getCartId().equalsIgnoreCase(goodsId)) {
                notifyItemChanged(i);
            }
        }
    }

    public BaseGoods getGoodsById(String goodsId) {
        int position = getPositionById(goodsId);
        return position == -1 ? null : getItem(position);
    }

    /**
     * Returns the first row whose cart id matches ignoring case, or -1 when none does.
     */
    public int getPositionById(String goodsId) {
        for (int i = 0; i < datas.size(); i++) {
            CartGoods goodsBase = datas.get(i);
            if (goodsBase.getCartId().equalsIgnoreCase(goodsId)) {
                return i;
            }
        }
        return -1;
    }

    public void removeGoods(String goodsId) {
        int position = getPositionById(goodsId);
        // Removes by position with notifyItemRemoved so the list animates, then closes open swipe
        // rows because every later position shifts down by one.
        if (position != -1 && position < datas.size()) {
            datas.remove(position);
            notifyItemRemoved(position);
            closeAllItems();
        }
    }

    public boolean isEmpty() {
        return CommonUtils.isEmpty(datas);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private GoodsCartAdapterItem itemView;

        public ItemViewHolder(GoodsCartAdapterItem itemView) {
            super(itemView);
            this.itemView = itemView;
        }

    }

    public void setCheckStatusChangedListener(OnItemOperateListener listener) {
        this.listener = listener;
    }

    public interface OnItemOperateListener {
        void afterCheckStatusChanged();

        void onGoodsCountChanged();

        void onClickItem(String goodsId);

        void onClickDeleteGoods(String goodsId);
    }


}
