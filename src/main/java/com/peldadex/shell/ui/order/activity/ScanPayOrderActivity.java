/*
 * Confirms an order before payment. It loads a pre-order by its order number, shows the shop,
 * goods images, total, coupon discount and payable amount, and submits the order. The content
 * stays hidden until renderData calls showEmpty; showError hides it again and offers a retry of
 * getPreOrderDetail. Coupons are picked in SelectCouponActivity and come back as an
 * EventSelectCouponComplete event. refrushAmount then stores the coupon amount on the presenter's
 * PreOrder and redisplays the payable amount. Any result for request code 88 posts a PreOrderEvent
 * and closes the page.
 */
package com.peldadex.shell.ui.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.bean.order.PreOrder;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.external.eventbus.EventSelectCouponComplete;
import com.peldadex.shell.external.eventbus.PreOrderEvent;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.order.iview.IScanPayOrderView;
import com.peldadex.shell.ui.order.presenter.ScanPayOrderPresenter;
import com.peldadex.shell.ui.order.view.CreateOrderCouponView;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.StringUtils;
import com.peldadex.shell.widget.EmptyLayout;
import com.peldadex.shell.widget.imageview.GoodsFourImageGridView;
import com.jakewharton.rxbinding.view.RxView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ScanPayOrderActivity extends BasePagerActivity<ScanPayOrderPresenter> implements IScanPayOrderView {

    private GoodsFourImageGridView goods_gv_photo;

    private TextView tv_shop_name;

    private TextView tv_total_amount;

    private TextView tv_coupon_amount;

    private TextView tv_pay_amount;

    private TextView tv_operate;

    private CreateOrderCouponView layout_coupon;

    private LinearLayout ll_coupon_amount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_pay_order;
    }

    public static final void startPage(Activity activity, String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        Intent intent = new Intent(activity, ScanPayOrderActivity.class);
        intent.putExtra("order_id", orderId);
        AppUtils.startActivity(activity, intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar(R.string.create_order_title);
    }

    @Override
    protected void initView() {
        goods_gv_photo = (GoodsFourImageGridView) mFinder.find(R.id.goods_gv_photo);
        tv_total_amount = (TextView) mFinder.find(R.id.tv_total_amount);
        layout_coupon = (CreateOrderCouponView) mFinder.find(R.id.layout_coupon);
        tv_shop_name = (TextView) mFinder.find(R.id.tv_shop_name);
        ll_coupon_amount = (LinearLayout) mFinder.find(R.id.ll_coupon_amount);
        tv_coupon_amount = (TextView) mFinder.find(R.id.tv_coupon_amount);
        tv_pay_amount = (TextView) mFinder.find(R.id.tv_pay_amount);
        tv_operate = (TextView) mFinder.find(R.id.tv_operate);

        // The content starts hidden, so empty views don't show before the pre-order loads;
        // showEmpty reveals it and showError hides it again.
        mContentView.setVisibility(View.GONE);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        mEmptyLayout = new EmptyLayout(this, mContentView);
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reloads the whole pre-order with the same order number.
                mPresenter.getPreOrderDetail();
            }
        });
    }

    @Override
    protected void setListener() {
        // These clicks go to the onClick override below.
        goods_gv_photo.setOnClickListener(this);
        layout_coupon.setOnClickListener(this);

        // 防止重复点击提交订单
        RxView.clicks(tv_operate).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mPresenter.createOrder();
            }
        });
    }

    @Override
    protected void process() {
        mPresenter = new ScanPayOrderPresenter(this);
        mPresenter.getPreOrderDetail();
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public String getOrderSn() {
        // The "order_id" extra is what serves as the order number.
        return getIntent().getStringExtra("order_id");
    }

    @Override
    public List<Coupon> getCouponList() {
        return layout_coupon.getCouponList();
    }

    @Override
    public void renderData(PreOrder order) {
        // With a null pre-order, nothing is filled and the content stays hidden.
        if (order == null) {
            return;
        }

        Shop shopModel = order.getShopModel();
        tv_shop_name.setText(shopModel.getName());
        goods_gv_photo.setData(order.getImageInfoList(), order.getAllCount());

        tv_total_amount.setText(StringUtils.formatString(R.string.money_rmb, order.getTotalAmount()));

        int canUseCouponCount = order.getCanUseCouponCount();
        // Only the count of usable coupons is shown here; the chosen coupons arrive later through
        // the selection event.
        layout_coupon.setCouponCount(canUseCouponCount);

        // The amounts are filled before showEmpty makes the content visible.
        refrushAmount();

        showEmpty();

    }

    @Override
    public void setPayChannelView(PayChannel payChannel) {
    }

    @Override
    public void loadFinished() {

    }

    @Override
    public void showEmpty() {
        mContentView.setVisibility(View.VISIBLE);
        mEmptyLayout.clear();
    }

    @Override
    public void showError(ApiError error) {
        mContentView.setVisibility(View.GONE);
        mEmptyLayout.showError(error);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_operate:
                mPresenter.createOrder();
                break;
            case R.id.goods_gv_photo:
                mPresenter.goodsClick();
                break;
            case R.id.layout_coupon:
                PreOrder preOrder = mPresenter.getPreOrder();
                // Passes the temporary order number and the coupons already chosen, so the
                // selection page starts from the current choice.
                SelectCouponActivity.startPage(getCpxActivity(), preOrder.getTmpOrderSn(), layout_coupon.getCouponList());
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean hasBottomSheet() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base teardown.
        mPresenter.release();
    }

    /**
     * EventBus delivers methods with this name on the main thread, so the views can be updated
     * directly. A null event is ignored.
     */
    public void onEventMainThread(EventSelectCouponComplete event) {
        if (event != null) {
            List<Coupon> couponList = event.getCouponList();
            layout_coupon.setCouponList(couponList);
            refrushAmount();
        }
    }

    /**
     * 刷新支付金额.
     */
    private void refrushAmount() {
        // 刷新支付优惠金额
        String couponAmount = layout_coupon.getCouponAmount();

        PreOrder order = mPresenter.getPreOrder();
        // The coupon amount is stored on the presenter's PreOrder before its pay amount is read
        // below, so the shown total matches the current coupons.
        order.setCouponAmount(couponAmount);
        // A zero coupon amount hides the discount row and blanks its text. Otherwise the row shows
        // the amount formatted with money_rmb.
        if (StringUtils.equalsZero(couponAmount)) {
            ll_coupon_amount.setVisibility(View.GONE);
            tv_coupon_amount.setText("");
        } else {
            ll_coupon_amount.setVisibility(View.VISIBLE);
            tv_coupon_amount.setText(String.format(ResourceUtils.getString(R.string.money_rmb), couponAmount));
        }

        // The payable amount is formatted with two text-size resources for display.
        tv_pay_amount.setText(StringUtils.formatAmount(order.getPayAmount(), R.dimen.text_size_17, R.dimen.text_size_14, true));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so a cancelled return also posts the event and closes the
        // page.
        if (requestCode == 88) {
            // 支付页面返回后通知刷新并关闭
            PreOrderEvent orderEvent = new PreOrderEvent(1);
            EventBus.getDefault().post(orderEvent);
            finish();
        }
    }
}
