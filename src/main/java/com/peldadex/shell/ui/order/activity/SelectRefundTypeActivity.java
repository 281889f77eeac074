/*
 * Lets the user choose between refunding money only and returning goods for a refund, for one item
 * of an order. startPage passes the order and the goods item as Serializable extras and does
 * nothing if either is null. process shows the goods item, and a tap on either row opens
 * OrderRefundActivity with type 1 or 2. onEventMainThread, the greenrobot EventBus main-thread
 * handler, finishes the page when EventCloseSelectRefundType is delivered.
 */
package com.peldadex.shell.ui.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.external.eventbus.EventCloseSelectRefundType;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.order.view.OrderRefundGoodsView;

/**
 * 选择退款类型
 */
public class SelectRefundTypeActivity extends BasePagerActivity {

    private OrderRefundGoodsView view_goods;
    private LinearLayout ll_refund_money_only;
    private LinearLayout ll_refund_money_and_goods;

    public static void startPage(Activity mContext, Order orderInfo, OrderGoods goodsInfo) {
        // A missing order or goods item silently skips navigation.
        if (orderInfo == null || goodsInfo == null) {
            return;
        }
        Intent intent = new Intent(mContext, SelectRefundTypeActivity.class);
        intent.putExtra("order", orderInfo);
        // Despite the key name, the whole OrderGoods object is stored, and getGoodsInfo reads it
        // back under the same key.
        intent.putExtra("goods_id", goodsInfo);
        mContext.startActivity(intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar(R.string.select_refund_type_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_refund_type;
    }

    @Override
    protected void initView() {
        view_goods = mFinder.find(R.id.view_goods);
        ll_refund_money_only = mFinder.find(R.id.ll_refund_money_only);
        ll_refund_money_and_goods = mFinder.find(R.id.ll_refund_money_and_goods);
    }

    @Override
    protected void setListener() {
        // The activity itself is the click listener; both rows are dispatched by view id in
        // onClick.
        ll_refund_money_only.setOnClickListener(this);
        ll_refund_money_and_goods.setOnClickListener(this);
    }

    @Override
    protected void process() {
        OrderGoods goodsInfo = getGoodsInfo();
        if (goodsInfo != null) {
            view_goods.setGoods(goodsInfo);
        }
    }

    private Order getOrderInfo() {
        return (Order) getIntent().getSerializableExtra("order");
    }

    private OrderGoods getGoodsInfo() {
        return (OrderGoods) getIntent().getSerializableExtra("goods_id");
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs first; ids other than the two rows fall through the
        // switch untouched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_refund_money_only: {
                // 1: 仅退款
                OrderRefundActivity.startPage(this, getOrderInfo(), getGoodsInfo(), 1);
                break;
            }
            case R.id.ll_refund_money_and_goods: {
                // 2: 退货退款
                OrderRefundActivity.startPage(this, getOrderInfo(), getGoodsInfo(), 2);
                break;
            }
        }
    }

    public void onEventMainThread(EventCloseSelectRefundType event) {
        finish();
    }

}
