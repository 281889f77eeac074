/*
 * Breakfast order-confirmation screen. It is launched from the cart with a shop id and the cart
 * goods as JSON in the Intent, and the presenter reads both back through getShopId and
 * getGoodsListJson. process() creates the presenter and asks it to load the pre-order, which comes
 * back through renderData or showError. The eat-in/take-out choice lives only in the selected
 * state of two TextViews, and getSelectOrderType turns it into an order code. Coupons picked on
 * SelectCouponActivity arrive as an EventBus event, which updates the coupon view and recomputes
 * the pay amount on the presenter's PreOrder.
 */
package com.peldadex.shell.ui.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.goods.CartGoods;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.bean.order.PreOrder;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.external.eventbus.EventSelectCouponComplete;
import com.peldadex.shell.external.eventbus.PreOrderEvent;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.order.iview.ICreateBreakfastOrderView;
import com.peldadex.shell.ui.order.presenter.CreateBreakfastOrderPresenter;
import com.peldadex.shell.ui.order.view.CreateOrderCouponView;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;
import com.peldadex.shell.widget.EmptyLayout;
import com.peldadex.shell.widget.imageview.GoodsFourImageGridView;
import com.jakewharton.rxbinding.view.RxView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CreateBreakfastOrderActivity extends BasePagerActivity<CreateBreakfastOrderPresenter> implements
        ICreateBreakfastOrderView {
    private TextView tv_eat_in;
    private TextView tv_take_out;
    private TextView tv_time_lable;
    private TextView tv_time_start;
    private TextView tv_time_end;
    private TextView tv_time;
    private GoodsFourImageGridView goods_gv_photo;
    private TextView tv_total_amount;
    private CreateOrderCouponView layout_coupon;
    private LinearLayout ll_coupon_amount;
    private TextView tv_coupon_amount;
    private TextView tv_shop_dine;
    private TextView tv_receiver;
    private TextView tv_address_detail;
    private TextView tv_pay_amount;
    private TextView tv_operate;
    private LinearLayout ll_time;

    /**
     * An empty goods list returns without starting the screen. The extra keys "shop_id" and
     * "goods_list" must match the ones getShopId and getGoodsListJson read. The goods are
     * serialised with fastjson because the Intent carries them as one string.
     */
    public static final void launchActivityFromCart(Activity activity, String shopId, List<CartGoods> goodsList) {
        if (CommonUtils.isEmpty(goodsList))
            return;
        Intent intent = new Intent(activity, CreateBreakfastOrderActivity.class);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("goods_list", JSONObject.toJSONString(goodsList));
        AppUtils.startActivity(activity, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_breakfast_order;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar(R.string.create_order_title);
    }

    @Override
    protected void initView() {
        tv_eat_in = (TextView) mFinder.find(R.id.tv_eat_in);
        tv_take_out = (TextView) mFinder.find(R.id.tv_take_out);
        tv_time_lable = (TextView) mFinder.find(R.id.tv_time_lable);
        tv_time_start = (TextView) mFinder.find(R.id.tv_time_start);
        tv_time = (TextView) mFinder.find(R.id.tv_time);
        tv_time_end = (TextView) mFinder.find(R.id.tv_time_end);
        ll_time = (LinearLayout) mFinder.find(R.id.ll_time);
        goods_gv_photo = (GoodsFourImageGridView) mFinder.find(R.id.goods_gv_photo);
        tv_total_amount = (TextView) mFinder.find(R.id.tv_total_amount);
        layout_coupon = (CreateOrderCouponView) mFinder.find(R.id.layout_coupon);
        ll_coupon_amount = (LinearLayout) mFinder.find(R.id.ll_coupon_amount);
        tv_coupon_amount = (TextView) mFinder.find(R.id.tv_coupon_amount);
        tv_shop_dine = (TextView) mFinder.find(R.id.tv_shop_dine);
        tv_receiver = (TextView) mFinder.find(R.id.tv_receiver);
        tv_address_detail = (TextView) mFinder.find(R.id.tv_address_detail);
        tv_pay_amount = (TextView) mFinder.find(R.id.tv_pay_amount);
        tv_operate = (TextView) mFinder.find(R.id.tv_operate);
        // Content stays hidden until a load succeeds; showEmpty reveals it and showError hides it
        // again.
        mContentView.setVisibility(View.GONE);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        mEmptyLayout = new EmptyLayout(this, mContentView);
        // The error view's retry button simply reloads the pre-order through the presenter.
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getPreOrderDetail();
            }
        });
    }

    @Override
    protected void setListener() {
        // Each of these views routes to onClick below through this activity.
        goods_gv_photo.setOnClickListener(this);
        layout_coupon.setOnClickListener(this);
        tv_eat_in.setOnClickListener(this);
        tv_take_out.setOnClickListener(this);
        ll_time.setOnClickListener(this);

        // button 快速点击设定
        RxView.clicks(tv_operate).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // throttleFirst passes only the first click in each 500 ms window, so a quick
                // double tap cannot submit the order twice.
                mPresenter.createOrder();
            }
        });
    }

    @Override
    protected void process() {
        // The presenter must exist before the first load, and it is created here rather than in
        // initView. Its result arrives later through renderData or showError.
        mPresenter = new CreateBreakfastOrderPresenter(this);
        mPresenter.getPreOrderDetail();
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    /**
     * 获取shopId
     *
     * @return
     */
    @Override
    public String getShopId() {
        return getIntent().getStringExtra("shop_id");
    }

    /**
     * 获取购物车商品的列表
     *
     * @return
     */
    @Override
    public String getGoodsListJson() {
        return getIntent().getStringExtra("goods_list");
    }

    /**
     * 渲染数据
     *
     * @param preOrder
     */
    @Override
    public void renderData(PreOrder preOrder) {
        // A null pre-order returns early, leaving the content hidden.
        if (preOrder == null)
            return;

        Shop shop = preOrder.getShopModel();
        tv_receiver.setText(shop.getName());
        tv_address_detail.setText(shop.getLocationModel().getSmallAddress());
        goods_gv_photo.setData(preOrder.getImageInfoList(), preOrder.getAllCount());
        tv_total_amount.setText(StringUtils.formatString(R.string.money_rmb, preOrder.getTotalAmount()));
        // refrushAmount reads the coupon amount back from layout_coupon, so the coupon count is
        // set before the amounts are refreshed.
        int couponCount = preOrder.getCanUseCouponCount();
        layout_coupon.setCouponCount(couponCount);
        tv_pay_amount.setText(StringUtils.formatAmount(preOrder.getPayAmount(), R.dimen.text_size_17, R.dimen.text_size_13, true));
        // refrushAmount reads the presenter's PreOrder, not the parameter, and rewrites
        // tv_pay_amount with the coupon amount applied.
        refrushAmount();
        showEmpty();
        // The server's channel selects the initial eat-in or take-out state. Passing an empty time
        // then starts the pickup row in "take meal immediately" mode.
        int orderType = preOrder.getChannel();
        setOrderTypeSelected(orderType);
        setPickupTimeView("");
    }

    /**
     * 设置支付方式
     *
     * @param payChannel
     */
    @Override
    public void setPayChannelView(PayChannel payChannel) {
    }

    /**
     * @param time 取餐时间
     */
    @Override
    public void setPickupTimeView(String time) {
        // A null time leaves the row unchanged. An empty or non-time string shows immediate pickup
        // with the shop's preparation time in minutes. Anything else is shown as given, e.g.
        // "08:30" sets the time label and hides the start and end views.
        if (time == null)
            return;
        if (isNowTime(time)) {
            tv_time_lable.setText(R.string.take_meal_immediately);
            tv_time_start.setVisibility(View.VISIBLE);
            tv_time_end.setVisibility(View.VISIBLE);
            // This relies on the presenter already holding a loaded PreOrder.
            tv_time.setText(mPresenter.getPreOrder().getShopModel().getPreparationTime() + "分钟");
        } else {
            tv_time_lable.setText(R.string.take_meal_time);
            tv_time_start.setVisibility(View.GONE);
            tv_time_end.setVisibility(View.GONE);
            tv_time.setText("" + time);
        }
    }

    /**
     * 是否是现在时间
     *
     * @param time
     * @return
     */
    private boolean isNowTime(String time) {
        // matches() must cover the whole string, so the time must start with a digit and contain
        // no whitespace. "08:30" is a real time; "", a text such as "现在", or "8 30" (with a space)
        // all count as now.
        return (TextUtils.isEmpty(time) || !time.matches("^\\d\\S*"));
    }

    /**
     * 获取用餐类型
     *
     * @return
     */
    @Override
    public int getSelectOrderType() {
        // Eat-in gives 2 and take-out gives 4, the same codes setOrderTypeSelected accepts. If
        // neither view is selected the result is 4.
        return tv_eat_in.isSelected() ? 2 : 4;
    }

    /**
     * 获取优惠券的列表
     *
     * @return
     */
    @Override
    public List<Coupon> getCouponList() {
        return layout_coupon.getCouponList();
    }

    @Override
    public void loadFinished() {
    }

    @Override
    public void showEmpty() {
        // Used as the "loaded" state: it reveals the content and clears any error or empty
        // display.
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
        // The superclass handler runs first, then the view id selects the action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_operate:
                mPresenter.createOrder();
                break;
            case R.id.ll_time:
                mPresenter.pickupTimeClick();
                break;
            case R.id.tv_eat_in:
                setOrderTypeSelected(2);
                break;
            case R.id.tv_take_out:
                setOrderTypeSelected(4);
                break;
            case R.id.goods_gv_photo:
                mPresenter.goodsClick();
                break;
            case R.id.layout_coupon:
                /** 选择优惠卷页面 */
                PreOrder preOrder = mPresenter.getPreOrder();
                // Passes the temporary order serial and the coupons already chosen so the
                // selection page starts from them. Its result comes back through
                // onEventMainThread, not onActivityResult.
                SelectCouponActivity.startPage(getCpxActivity(), preOrder.getTmpOrderSn(), layout_coupon.getCouponList());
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
        // The presenter is released after the superclass teardown, once the screen is gone.
        mPresenter.release();
    }

    /**
     * 选择优惠卷页面，点击确定事件
     *
     * @param event
     */
    public void onEventMainThread(EventSelectCouponComplete event) {
        // A null event is ignored, and the coupons and amounts stay as they were.
        if (event != null) {
            List<Coupon> couponList = event.getCouponList();
            // The new coupon list replaces the old one, then the amounts are recomputed from it.
            layout_coupon.setCouponList(couponList);
            refrushAmount();
        }
    }

    /**
     * 刷新优惠卷的金额，以及实际付款金额
     */
    private void refrushAmount() {
        // The coupon amount is stored on the presenter's PreOrder before its pay amount is read,
        // so the shown pay amount and the order state agree.
        String couponAmount = layout_coupon.getCouponAmount();
        PreOrder preOrder = mPresenter.getPreOrder();
        preOrder.setCouponAmount(couponAmount);

        // A zero coupon amount hides the coupon row and blanks its text. Otherwise the amount is
        // formatted with the money_rmb pattern.
        if (StringUtils.equalsZero(couponAmount)) {
            ll_coupon_amount.setVisibility(View.GONE);
            tv_coupon_amount.setText("");
        } else {
            ll_coupon_amount.setVisibility(View.VISIBLE);
            tv_coupon_amount.setText(String.format(ResourceUtils.getString(R.string.money_rmb), couponAmount));
        }
        tv_pay_amount.setText(StringUtils.formatAmount(preOrder.getPayAmount(), R.dimen.text_size_17,
                R.dimen.text_size_14, true));
    }

    /**
     * 设置订单类型的选中状态
     *
     * @param selectedOrderType 被选中的订单类型
     */
    private void setOrderTypeSelected(int selectedOrderType) {
        // Exactly one of the two views is selected afterwards. 2 is eat-in, 4 is take-out, and any
        // other code, e.g. 0 from an unset channel, falls back to eat-in.
        switch (selectedOrderType) {
            case 2:
                tv_eat_in.setSelected(true);
                tv_take_out.setSelected(false);
                break;
            case 4:
                tv_eat_in.setSelected(false);
                tv_take_out.setSelected(true);
                break;
            default:
                tv_eat_in.setSelected(true);
                tv_take_out.setSelected(false);
                break;
        }
    }

    /**
     * 结算页面返回后发送预订单事件并关闭页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 88 is handled, and resultCode is not checked. Any return from that
        // request posts PreOrderEvent(1) and closes this screen; other codes do nothing.
        switch (requestCode) {
            case 88:
                PreOrderEvent event = new PreOrderEvent(1);
                EventBus.getDefault().post(event);
                finish();
                break;
        }
    }
}
