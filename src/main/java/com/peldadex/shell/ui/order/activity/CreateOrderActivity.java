/*
 * General order-confirmation screen. It is launched from the cart with order type, entry point,
 * shop id, ship address id and the cart goods as JSON, all carried as Intent extras the presenter
 * reads back through the getters. process() creates the presenter and loads the pre-order, which
 * returns through renderData or showError. The order type decides whether the shop or the delivery
 * address is shown. Coupons picked on SelectCouponActivity arrive as an EventBus event, which
 * updates the coupon view and recomputes the pay amount on the presenter's PreOrder.
 */
package com.peldadex.shell.ui.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.Consignee;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.goods.CartGoods;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.bean.order.PreOrder;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.external.eventbus.EventSelectCouponComplete;
import com.peldadex.shell.external.eventbus.PreOrderEvent;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.order.iview.ICreateOrderView;
import com.peldadex.shell.ui.order.presenter.CreateOrderPresenter;
import com.peldadex.shell.ui.order.view.CreateOrderCouponView;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.OrderUtils;
import com.peldadex.shell.utils.StringUtils;
import com.peldadex.shell.widget.EmptyLayout;
import com.peldadex.shell.widget.imageview.GoodsFourImageGridView;
import com.jakewharton.rxbinding.view.RxView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CreateOrderActivity extends BasePagerActivity<CreateOrderPresenter> implements ICreateOrderView {
    /**
     * Values for the "from" extra passed to launchActivityFromCart. getFrom returns 0 when the
     * extra is absent.
     */
    public static final int FROM_CART_HOME = 1;
    public static final int FROM_CART_LIST = 2;

    private GoodsFourImageGridView goods_gv_photo;
    private TextView tv_total_amount;
    private TextView tv_freight_amount;
    private CreateOrderCouponView layout_coupon;

    private TextView tv_shop_dine;
    private TextView tv_receiver;
    private TextView tv_address_detail;
    private LinearLayout ll_coupon_amount;
    private TextView tv_coupon_amount;
    private TextView tv_pay_amount;
    private TextView tv_operate;

    /**
     * An empty goods list returns without starting the screen. Each extra key must match the
     * getter that reads it back, e.g. "ship_address_id" and getShipAddressId.
     */
    public static final void launchActivityFromCart(Activity activity, int type, String shopId, String shipAddressId,
                                                    List<CartGoods> goodsList, int from) {
        if (CommonUtils.isEmpty(goodsList))
            return;
        Intent intent = new Intent(activity, CreateOrderActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("ship_address_id", shipAddressId);
        intent.putExtra("goods_list", JSONObject.toJSONString(goodsList));
        AppUtils.startActivity(activity, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_order;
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
        tv_freight_amount = (TextView) mFinder.find(R.id.tv_freight_amount);
        layout_coupon = (CreateOrderCouponView) mFinder.find(R.id.layout_coupon);

        tv_shop_dine = (TextView) mFinder.find(R.id.tv_shop_dine);
        tv_receiver = (TextView) mFinder.find(R.id.tv_receiver);
        tv_address_detail = (TextView) mFinder.find(R.id.tv_address_detail);
        ll_coupon_amount = (LinearLayout) mFinder.find(R.id.ll_coupon_amount);
        tv_coupon_amount = (TextView) mFinder.find(R.id.tv_coupon_amount);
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
        goods_gv_photo.setOnClickListener(this);
        layout_coupon.setOnClickListener(this);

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
        // The presenter must exist before the first load and is created here. Its result arrives
        // later through renderData or showError.
        mPresenter = new CreateOrderPresenter(this);
        mPresenter.getPreOrderDetail();
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    /**
     * 获取Order的类型
     *
     * @return
     */
    @Override
    public int getOrderType() {
        // The type defaults to 0 when the extra is missing, and renderData passes that value to
        // OrderUtils.showShopInfo.
        return getIntent().getIntExtra("type", 0);
    }

    /**
     * 获取进入页面的入口
     *
     * @return
     */
    @Override
    public int getFrom() {
        return getIntent().getIntExtra("from", 0);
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
     * 获取地址
     *
     * @return
     */
    @Override
    public String getShipAddressId() {
        return getIntent().getStringExtra("ship_address_id");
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

    @Override
    public List<Coupon> getCouponList() {
        return layout_coupon.getCouponList();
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

        int orderType = getOrderType();
        // One of two sources fills the same receiver and address views. When showShopInfo is true
        // they show the shop's name and short address. Otherwise they show the delivery consignee
        // and the formatted ship address.
        if (OrderUtils.showShopInfo(orderType)) {
            tv_shop_dine.setVisibility(View.VISIBLE);
            Shop shop = preOrder.getShopModel();
            tv_receiver.setText(shop.getName());
            tv_address_detail.setText(shop.getLocationModel().getSmallAddress());
        } else {
            tv_shop_dine.setVisibility(View.GONE);
            ShipAddress address = preOrder.getAddressModel();
            Consignee consignee = address.getEmployeeModel();
            // A missing consignee leaves the receiver line empty instead of formatting null name
            // and phone.
            tv_receiver.setText(consignee == null ? "" : StringUtils.formatString(R.string.receiver_phone, consignee.getName(), consignee.getPhone()));
            tv_address_detail.setText(address.formatAddress());
        }
        goods_gv_photo.setData(preOrder.getImageInfoList(), preOrder.getAllCount());
        tv_total_amount.setText(StringUtils.formatString(R.string.money_rmb, preOrder.getTotalAmount()));
        tv_freight_amount.setText(StringUtils.formatString(R.string.money_rmb, preOrder.getFreightAmount()));
        // refrushAmount reads the coupon amount back from layout_coupon, so the coupon count is
        // set first. showEmpty runs last so the content appears only after every field is filled.
        int couponCount = preOrder.getCanUseCouponCount();
        layout_coupon.setCouponCount(couponCount);
        refrushAmount();
        showEmpty();
    }

    /**
     * 设置支付方式
     *
     * @param payChannel
     */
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
        // The superclass handler runs first, then the view id selects the action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_operate:
                mPresenter.createOrder();
                break;
            case R.id.goods_gv_photo:
                mPresenter.goodsClick();
                break;
            case R.id.layout_coupon:
                /** 选择优惠卷页面 */
                PreOrder preOrder = mPresenter.getPreOrder();
                // Passes the temporary order serial and the coupons already chosen so the
                // selection page starts from them. Its result comes back through
                // onEventMainThread.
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
        // The presenter is released after the superclass teardown.
        mPresenter.release();
    }

    /**
     * 选择优惠卷页面，点击确定事件
     *
     * @param event
     */
    public void onEventMainThread(EventSelectCouponComplete event) {
        // A null event is ignored. Otherwise the new coupon list replaces the old one and the
        // amounts are recomputed.
        if (event != null) {
            List<Coupon> couponList = event.getCouponList();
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
        tv_pay_amount.setText(StringUtils.formatAmount(preOrder.getPayAmount(), R.dimen.text_size_17, R.dimen.text_size_14, true));
    }

    /**
     * 结算页面返回后发送预订单事件并关闭页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 88 is handled, and resultCode is not checked. Any return from that
        // request posts PreOrderEvent(1) and closes this screen.
        switch (requestCode) {
            case 88:
                PreOrderEvent event = new PreOrderEvent(1);
                EventBus.getDefault().post(event);
                finish();
                break;
        }
    }
}
