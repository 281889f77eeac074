/*
 * Lets the user pick coupons for one order and hands the choice back to the caller. startPage
 * packs the order number and the current selection, as a JSON string, into the intent. initView
 * restores that selection into the adapter, and process creates the presenter and starts the first
 * load. Each check change reloads through the presenter, and onLoadCouponList replaces the list.
 * The toolbar confirm item posts EventSelectCouponComplete with the adapter's selection and then
 * finishes the page; EmptyLayout shows the empty and error states.
 */
package com.peldadex.shell.ui.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuBuilder;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuItem;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.bean.order.CouponGroup;
import com.peldadex.shell.external.eventbus.EventSelectCouponComplete;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.order.adapter.SelectCouponAdapter;
import com.peldadex.shell.ui.order.iview.ISelectCouponView;
import com.peldadex.shell.ui.order.presenter.SelectCouponPresenter;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.widget.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠卷Activity
 */
public class SelectCouponActivity extends BasePagerActivity<SelectCouponPresenter> implements ISelectCouponView {
    private RecyclerView rv;
    /**
     * Holds both the loaded coupon groups and the current selection; it is null until initView
     * runs, which getSelectCouponId guards against.
     */
    private SelectCouponAdapter mAdapter;

    /**
     * 启动当前页面
     */
    public static void startPage(Activity mContext, String orderSn, List<Coupon> selectCouponList) {
        Intent intent = new Intent(mContext, SelectCouponActivity.class);
        intent.putExtra("order_id", orderSn);
        // An empty string stands for "no selection"; getIntentSelectCouponList turns it back into
        // an empty list rather than parsing it.
        String selectDatas = "";
        if (!CommonUtils.isEmpty(selectCouponList)) {
            selectDatas = JSONObject.toJSONString(selectCouponList);
        }
        intent.putExtra("select_data", selectDatas);
        AppUtils.startActivity(mContext, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_coupon_list;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // Single confirm menu item with id 1; the callback below does not check which item was
        // tapped.
        LiteMenuItem item = new LiteMenuItem(1, getString(R.string.ok), 0);
        this.setToolBar(R.string.select_coupon_title, new LiteMenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(LiteMenuBuilder menu, LiteMenuItem item) {
                // The selection is read at tap time, so it includes every check change made on
                // this page, and it is posted before the page finishes.
                List<Coupon> selectCouponList = mAdapter.getSelectCouponList();
                EventBus.getDefault().post(new EventSelectCouponComplete(selectCouponList));
                SelectCouponActivity.this.finish();
                return false;
            }
        }, new LiteMenuItem[]{item});
    }

    @Override
    protected void initView() {
        rv = mFinder.find(R.id.rv);
        ViewUtils.setLayoutManager(getCpxActivity(), LinearLayoutManager.VERTICAL, rv, false);
        mAdapter = new SelectCouponAdapter(getCpxActivity());
        // Seeds the adapter with the incoming selection before any coupon data has been loaded.
        mAdapter.setSelectCoupon(getIntentSelectCouponList());
    }

    @Override
    protected void setListener() {
        rv.setAdapter(mAdapter);
        mAdapter.setItemOperateListener(new SelectCouponAdapter.ItemOperateListener() {
            @Override
            public void onCheckItemChanged() {
                // Every check or uncheck triggers a full reload, whose result replaces the adapter
                // data through onLoadCouponList.
                mPresenter.loadCouponInfo();
            }
        });
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty/error layout is attached to the list; its error button retries the same load
        // as the initial one.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), rv);
        mEmptyLayout.setEmptyMessage("暂无可用优惠券");
        mEmptyLayout.setEmptyImageResId(R.mipmap.coupon_list_empty_image);
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadCouponInfo();
            }
        });
    }

    @Override
    protected void process() {
        // mPresenter is null until this point, so the listeners that call it only work once
        // process has run.
        mPresenter = new SelectCouponPresenter(this);
        mPresenter.loadCouponInfo();
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public String getOrderSn() {
        return getIntent().getStringExtra("order_id");
    }

    @Override
    public List<Coupon> getIntentSelectCouponList() {
        String selectCoupon = getIntent().getStringExtra("select_data");
        List<Coupon> selectCouponList;
        if (TextUtils.isEmpty(selectCoupon)) {
            selectCouponList = new ArrayList<>();
        } else {
            // Malformed JSON in the extra falls back to an empty selection instead of crashing the
            // page.
            try {
                selectCouponList = JSONObject.parseArray(selectCoupon, Coupon.class);
            } catch (Exception e) {
                selectCouponList = new ArrayList<>();
            }
        }
        return selectCouponList;
    }

    @Override
    public List<String> getSelectCouponId() {
        // Returns an empty list when called before initView has created the adapter.
        if (mAdapter == null) {
            return new ArrayList<>();
        } else {
            return mAdapter.getSelectedCouponIdList();
        }
    }

    @Override
    public void onLoadCouponList(List<CouponGroup> couponGroups) {
        // Jumps back to the top before the new groups replace the old ones, then refreshes the
        // empty state.
        rv.scrollToPosition(0);
        mAdapter.setDatas(couponGroups);
        showEmpty();
    }

    public void showEmpty() {
        if (mAdapter != null && mAdapter.isEmpty()) {
            mEmptyLayout.showEmpty();
        } else {
            mEmptyLayout.clear();
        }
        // The list stays visible in both branches; only onLoadError hides it, and INVISIBLE keeps
        // its layout space.
        rv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadError(ApiError error) {
        mEmptyLayout.showError(error);
        rv.setVisibility(View.INVISIBLE);
    }
}
