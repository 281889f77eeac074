/*
 * Shows the goods list of an order that is about to be placed, with a header for the goods count
 * and the total amount. launchActivity puts the list into the intent as a JSON string, with the
 * count and amount as ready-made strings. initView fills the header straight from those strings.
 * process creates the presenter and asks it for the goods, which come back through renderData.
 * renderData fills the adapter, and showEmpty then picks between the placeholder over ll_container
 * and the list.
 */
package com.peldadex.shell.ui.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.order.adapter.PreOrderGoodsItemAdapter;
import com.peldadex.shell.ui.order.iview.IPreOrderGoodsListView;
import com.peldadex.shell.ui.order.presenter.PreOrderGoodsListPresenter;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;
import com.peldadex.shell.widget.EmptyLayout;

import java.util.List;

public class PreOrderGoodsListActivity extends BasePagerActivity<PreOrderGoodsListPresenter> implements IPreOrderGoodsListView {
    private RecyclerView rv;

    private PreOrderGoodsItemAdapter mAdapter;

    private TextView tv_goods_count;

    private TextView tv_total_amount;

    private LinearLayout ll_container;

    /**
     * Nothing is launched when CommonUtils.isEmpty reports the goods list as empty. Count and
     * amount are passed as strings that are not checked.
     */
    public static final void launchActivity(Activity activity, String allCount, String payAmount, List<OrderGoods> goodsList) {
        if (CommonUtils.isEmpty(goodsList)) {
            return;
        }
        Intent intent = new Intent(activity, PreOrderGoodsListActivity.class);
        // The list travels as a fastjson JSON string under "goods_list" instead of as serializable
        // objects.
        intent.putExtra("goods_list", JSONObject.toJSONString(goodsList));
        intent.putExtra("goods_count", allCount);
        intent.putExtra("amount", payAmount);
        AppUtils.startActivity(activity, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pre_order_goods_list;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar(R.string.pre_order_goods_list_title);
    }

    @Override
    protected void initView() {
        ll_container = (LinearLayout) mFinder.find(R.id.ll_container);
        tv_goods_count = (TextView) mFinder.find(R.id.tv_goods_count);
        tv_total_amount = (TextView) mFinder.find(R.id.tv_total_amount);

        rv = (RecyclerView) mFinder.find(R.id.rv);
        ViewUtils.setLayoutManager(this, 1, rv, true);
        mAdapter = new PreOrderGoodsItemAdapter(rv);
        rv.setAdapter(mAdapter);

        Intent intent = getIntent();
        String count = intent.getStringExtra("goods_count");
        String amount = intent.getStringExtra("amount");
        // The header is set from the intent strings through formatted string resources before any
        // goods are loaded, so it shows even if the list load fails.
        tv_goods_count.setText(StringUtils.formatString(R.string.order_detail_goods_count, count));
        tv_total_amount.setText(StringUtils.formatString(R.string.total_amount, amount));
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty layout is built over ll_container after the base setup, so the placeholder
        // covers that container.
        mEmptyLayout = new EmptyLayout(this, ll_container);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void process() {
        mPresenter = new PreOrderGoodsListPresenter(this);
        mPresenter.getGoodsList();
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public void loadFinished() {

    }

    @Override
    public void showEmpty() {
        // Called from renderData after setDatas, so an empty result shows the placeholder and a
        // non-empty one clears it.
        if(mAdapter == null || mAdapter.isEmpty()){
            mEmptyLayout.showEmpty();
        }else{
            mEmptyLayout.clear();
        }
    }

    @Override
    public void showError(ApiError error) {
        // Errors only raise a toast; the current list and empty state stay as they are.
        toast(error.getMsg());
    }

    @Override
    public void renderData(List<OrderGoods> goodsList) {
        mAdapter.setDatas(goodsList);
        showEmpty();
    }
}
