/*
 * Shows one order's full detail: the goods rows, plus header and footer views built from the order
 * by a wrapping adapter. process() only creates the presenter, and every onResume() requests the
 * detail, so the page reloads after returning from payment, comment or other screens. Clicks on
 * action views are routed to presenter calls by the view's tag. Refund taps on goods rows go
 * through the goods adapter's listener. Event-bus events and the payment result feed back into the
 * presenter or close the screen.
 */
package com.peldadex.shell.ui.order.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.external.eventbus.OrderEvent;
import com.peldadex.shell.external.eventbus.PreOrderEvent;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.common.pay.activity.PayChannelSelectActivity;
import com.peldadex.shell.ui.order.adapter.OrderDetailHeaderFooterAdapter;
import com.peldadex.shell.ui.order.adapter.OrderGoodsItemAdapter;
import com.peldadex.shell.ui.order.iview.IOrderDetailView;
import com.peldadex.shell.ui.order.presenter.OrderDetailPresenter;
import com.peldadex.shell.widget.EmptyLayout;

/**
 * <p>
 * 订单详情界面
 */
public class OrderDetailActivity extends BasePagerActivity<OrderDetailPresenter> implements IOrderDetailView {

    private RecyclerView rv;
    /**
     * Created once in initView() so that setListener() can attach the refund listener before any
     * data arrives. renderData() reuses it.
     */
    private OrderGoodsItemAdapter goodsAdapter;
    private Order order;
    /**
     * Rebuilt on every renderData(), because each instance is made for one specific order.
     */
    private OrderDetailHeaderFooterAdapter headerFooterAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar(R.string.order_detail);
    }

    @Override
    protected void initView() {
        rv = (RecyclerView) mFinder.find(R.id.rv);
        ViewUtils.setLayoutManager(this, LinearLayoutManager.VERTICAL, rv, false);

        goodsAdapter = new OrderGoodsItemAdapter(rv);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        mEmptyLayout = new EmptyLayout(this, rv);
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.getOrderDetail();
            }
        });
    }

    @Override
    protected void setListener() {
        goodsAdapter.setOnClickOperateListener(new OrderGoodsItemAdapter.OnClickOperateListener() {
            @Override
            public void onClickOperate(OrderGoods goods) {
                // Passes the tapped goods row on so the presenter can start that item's refund.
                mPresenter.clickRefundButton(goods);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume, including the first. This relies on process() having already set
        // mPresenter.
        mPresenter.getOrderDetail();
    }

    @Override
    protected void process() {
        mPresenter = new OrderDetailPresenter(this);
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
        mEmptyLayout.clear();
        rv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(ApiError error) {
        mEmptyLayout.showError(error);
        // INVISIBLE keeps the list's space in the layout while the error is showing.
        rv.setVisibility(View.INVISIBLE);
    }

    @Override
    public String getOrderId() {
        return getIntent().getStringExtra("order_id");
    }

    @Override
    public int getFrom() {
        return getIntent().getIntExtra("from", 0);
    }

    @Override
    public void renderData(Order order) {
        // A null order skips the rebuild but still calls showEmpty(), so the list reappears with
        // the previous adapter, if there is one.
        if (order != null) {
            this.order = order;
            goodsAdapter.setDatas(order.getGoodsList());
            // A new wrapper built around the updated goods adapter and this order becomes the
            // list's adapter, so the header and footer match the latest data.
            headerFooterAdapter = new OrderDetailHeaderFooterAdapter(this.goodsAdapter, order, this);
            rv.setAdapter(headerFooterAdapter);
        }
        showEmpty();
    }

    @Override
    public void reload() {
        mPresenter.getOrderDetail();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // the view's tag carries the action code
        int action = (int) v.getTag();
        switch (action) {
            case BusinessConstants.OrderAction.ACTION_PAY:
                mPresenter.payChannelClick();
                break;
            case BusinessConstants.OrderAction.ACTION_CANCEL:
                mPresenter.cancelClick();
                break;
            case BusinessConstants.OrderAction.ACTION_BUG_AGAIN:
                mPresenter.buyAgainClick();
                break;
            case BusinessConstants.OrderAction.ACTION_MEAL_CODE:
                mPresenter.mealCodeClick();
                break;
            case BusinessConstants.OrderAction.ACTION_COMMENT:
                mPresenter.commentClick();
                break;
        }
    }

    /*********************
     * event
     **********************************************************/
    public void onEventMainThread(OrderEvent event) {
        // Invoked by the event bus on the main thread. Only event type 3 is handled, and it passes
        // the event's order to the presenter's comment-success step.
        if (event != null) {
            switch (event.getEventType()) {
                case 3:
                    mPresenter.onCommentSuccess(event.getOrder());
                    break;
            }
        }
    }

    /**
     * Any non-null PreOrderEvent closes this screen.
     */
    public void onEventMainThread(PreOrderEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Only request code 88 is checked. Within it, only RESULT_PAY_SUCCESS calls onPaySuccess();
     * other result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_PAY_SUCCESS reports a successful payment
        if (requestCode == 88) {
            switch (resultCode) {
                case PayChannelSelectActivity.RESULT_PAY_SUCCESS:
                    mPresenter.onPaySuccess();
                    break;
            }
        }
    }
}
