/*
 * Lists mall goods in one flat RecyclerView, each row showing its goods and the name of its
 * category. setDatas replaces the list and rebuilds a map from each category id to the first row
 * of that category, which getCategoryPosition reads to find where a category starts. addDatas
 * appends rows without rebuilding that map. Row views report taps through ItemOperateListener, and
 * the adapter forwards them to an outer OnItemClickListener, or opens a sale-time dialog for goods
 * disabled because they are outside their sale time.
 */
package com.peldadex.shell.ui.home.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.ShellApplication;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.ui.home.GlobalShopManager;
import com.peldadex.shell.ui.home.fragment.GoodsSaleTimeFragmentDialog;
import com.peldadex.shell.ui.home.view.MallGoodsAdatperItemVIew;
import com.peldadex.shell.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeGoodsAdapter extends RecyclerView.Adapter implements MallGoodsAdatperItemVIew.ItemOperateListener {
    private List<BaseGoods> goodsList;
    /**
     * Maps a category id to the index of its first goods; only initPositionMap fills it.
     */
    private Map<String, Integer> positionMap;
    private OnItemClickListener listener;

    {
        goodsList = new ArrayList<>();
        positionMap = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DebugLog.d("onCreateViewHolder:");
        MallGoodsAdatperItemVIew item = new MallGoodsAdatperItemVIew(parent.getContext());
        item.setOnItemOperateListener(this);
        return new ItemViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DebugLog.d("onBindViewHolder:" + position);
        BaseGoods baseGoods = goodsList.get(position);
        ((ItemViewHolder) holder).item.setGoodsInfo(baseGoods);
        ((ItemViewHolder) holder).item.setSectionName(baseGoods.getCategoryName());
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }


    public BaseGoods getItem(int position) {
        // Out-of-range positions, including negative ones, return null instead of throwing.
        return position < 0 || position > goodsList.size() - 1 ? null : goodsList.get(position);
    }

    /**
     * A null list clears the rows. The map is rebuilt before notifying, so lookups made during the
     * refresh already match the new rows.
     */
    public void setDatas(List<BaseGoods> goodsList) {
        this.goodsList.clear();
        if (goodsList != null)
            this.goodsList.addAll(goodsList);
        initPositionMap();
        notifyDataSetChanged();
    }

    public void addDatas(List<BaseGoods> goodsList) {
        if (!CommonUtils.isEmpty(goodsList)) {
            this.goodsList.addAll(goodsList);
            notifyDataSetChanged();
        }
    }

    private void initPositionMap() {
        positionMap.clear();
        for (int i = 0; i < goodsList.size(); i++) {
            BaseGoods goods = goodsList.get(i);
            String categoryName = goods.getCategoryName();
            if (!TextUtils.isEmpty(categoryName) && !positionMap.containsKey(goods.getCategoryId())) {
                // Only the first goods of a category is recorded, so each category maps to its first
                // item, e.g. items 0 to 2 in one category give 0.
                positionMap.put(goods.getCategoryId(), i);
            }
        }
    }

    public int getCategoryPosition(String categoryId) {
        // Returns -1 for a category with no entry, such as one never seen or one whose goods had
        // no category name.
        return positionMap.containsKey(categoryId) ? positionMap.get(categoryId) : -1;
    }

    @Override
    public void onClickAddToCart(BaseGoods goods, ImageView imageView) {
        if (listener != null) {
            if (goods.isEnable()) {
                listener.onClickAddToCart(goods, imageView);
            } else {
                if (goods.isNotInSaleTime()) {
                    Shop shop = GlobalShopManager.getInstance().getShop();
                    FragmentActivity currentActivity = (FragmentActivity) ShellApplication.getApp().getCurrentActivity();
                    if (currentActivity != null) {
                        GoodsSaleTimeFragmentDialog.getInstance(GlobalShopManager.getInstance().getPlaceOrderType(), shop.getId(),goods.getId()).show(currentActivity.getSupportFragmentManager(), "");
                    }
                }
            }


        }
    }

    @Override
    public void onClickItem(BaseGoods goods) {
        if (listener != null) {
            listener.onClickItem(goods);
        }
    }

    @Override
    public void onClickImage(BaseGoods goods) {
        if (listener != null) {
            listener.onClickItem(goods);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClickAddToCart(BaseGoods goods, ImageView imageView);

        void onClickItem(BaseGoods goods);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private MallGoodsAdatperItemVIew item;

        public ItemViewHolder(MallGoodsAdatperItemVIew itemView) {
            super(itemView);
            this.item = itemView;
        }
    }
}
