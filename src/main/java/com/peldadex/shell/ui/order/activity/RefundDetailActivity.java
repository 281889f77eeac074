/*
 * Loads and shows one refund order, found by an order id passed in the intent. process creates the
 * presenter and calls load; the presenter reads the id through getOrderId and reports back through
 * onLoadSuccess or onLoadError. On success the status header and goods view are filled and the
 * scroll content is shown. On failure an error state covers the content, and its button runs the
 * same load again.
 */
package com.peldadex.shell.ui.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ScrollView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.RefundOrder;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.order.iview.IRefundDetailView;
import com.peldadex.shell.ui.order.presenter.RefundDetailPresenter;
import com.peldadex.shell.ui.order.view.OrderGoodsItemView;
import com.peldadex.shell.ui.order.view.RefundDetailTopView;
import com.peldadex.shell.widget.EmptyLayout;

public class RefundDetailActivity extends BasePagerActivity<RefundDetailPresenter> implements IRefundDetailView {
    private RefundDetailTopView layout_refund_status;

    private OrderGoodsItemView refund_goods_view;

    private ScrollView sl_content;

    public static void startPage(Activity activity, String orderId) {
        Intent intent = new Intent(activity, RefundDetailActivity.class);
        intent.putExtra("order_id", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar(R.string.refund_detail_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_detail;
    }

    @Override
    protected void initView() {
        layout_refund_status = (RefundDetailTopView) mFinder.find(R.id.layout_refund_status);
        refund_goods_view = (OrderGoodsItemView) mFinder.find(R.id.refund_goods_view);
        sl_content = (ScrollView) mFinder.find(R.id.sl_content);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty layout wraps sl_content. Its error button calls load again, which reuses the
        // same intent id.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), sl_content);
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.load();
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void process() {
        mPresenter = new RefundDetailPresenter(this);
        mPresenter.load();
    }

    @Override
    public String getOrderId() {
        return getIntent().getStringExtra("order_id");
    }

    @Override
    public void onLoadSuccess(RefundOrder order) {
        // A null order is ignored, so the earlier error or empty state and the content visibility
        // stay unchanged.
        if (order != null) {
            layout_refund_status.setOrder(order);
            refund_goods_view.setGoods(order.getGoods());

            mEmptyLayout.clear();
            sl_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadError(ApiError error) {
        mEmptyLayout.showError(error);
        // INVISIBLE hides the content but keeps its layout space while the error state shows.
        sl_content.setVisibility(View.INVISIBLE);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }
}
