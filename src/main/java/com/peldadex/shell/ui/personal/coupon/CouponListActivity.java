/*
 * Shows the user's coupons in a pull-to-refresh list backed by CouponListPresenter. process
 * creates the presenter and starts autoRefresh, whose onRefresh callback asks the presenter to
 * load. The presenter answers through onLoadCouponList or onLoadError, and each of these ends the
 * refresh animation. The empty layout covers the refresh layout and shows an empty message, an
 * error whose button refreshes again, or nothing. Tapping a usable coupon's action closes this
 * screen and posts a home-tab event.
 */
package com.peldadex.shell.ui.personal.coupon;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.external.eventbus.EventCheckedTab;
import com.peldadex.shell.ui.MainActivity;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 个人中心-优惠券列表
 */
public class CouponListActivity extends BasePagerActivity<CouponListPresenter> implements
		ICouponListView, OnRefreshListener, CouponListAdapter.ItemClickListener {

	private SmartRefreshLayout srl;
	private RecyclerView rv;

	private CouponListAdapter mAdapter;

	/* 设置标题栏 */
	@Override
	protected void initToolBar() {
		super.initToolBar();
		setSimpleToolBar(R.string.personal_coupon_list_title);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_personal_coupon_list;
	}

	/* 初始化布局 */
	@Override
	protected void initView() {
		srl = mFinder.find(R.id.srl);
		rv = mFinder.find(R.id.rv);
		ViewUtils.setLayoutManager(getCpxActivity(), RecyclerView.VERTICAL, rv, false);
		mAdapter = new CouponListAdapter(rv);
	}

	/* 设置事件监听器 */
	@Override
	protected void setListener() {
		rv.setAdapter(mAdapter);
		// Only pull-down refresh is offered, because the presenter fetches the list with the
		// common parameters alone, so there is no next page to load.
		srl.setEnableLoadMore(false);
		srl.setOnRefreshListener(this);
		mAdapter.setItemClickListener(this);
	}

	@Override
	protected void buildEmptyLayout() {
		super.buildEmptyLayout();
		mEmptyLayout = new EmptyLayout(getCpxActivity(), srl);
		mEmptyLayout.setEmptyMessage("暂无优惠券信息");
		mEmptyLayout.setEmptyImageResId(R.mipmap.coupon_list_empty_image);
		mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				srl.autoRefresh();
			}
		});
	}

	/* work */
	@Override
	protected void process() {
		mPresenter = new CouponListPresenter(this);
		// The presenter must already exist here, because autoRefresh leads to onRefresh, which
		// calls mPresenter.
		srl.autoRefresh();
	}

	@Override
	public FragmentActivity getCpxActivity() {
		return this;
	}

	@Override
	public void onLoadCouponList(List<Coupon> couponList) {
		mAdapter.setDatas(couponList);
		// showEmpty reads the adapter's contents, so the new data has to be set first.
		showEmpty();
		srl.finishRefresh();
	}

	/**
	 * Shows the empty message when the adapter has no items and clears the overlay otherwise. The
	 * list is made visible in both cases, which undoes the INVISIBLE that onLoadError sets.
	 */
	public void showEmpty() {
		if (mAdapter != null && mAdapter.isEmpty()) {
			mEmptyLayout.showEmpty();
		}
		else {
			mEmptyLayout.clear();
		}
		srl.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadError(ApiError error) {
		mEmptyLayout.showError(error);
		// Hidden rather than gone, so that showEmpty can make it visible again after a later
		// successful reload.
		srl.setVisibility(View.INVISIBLE);
		srl.finishRefresh();
	}


	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		mPresenter.loadInfo();
	}

	@Override
	public void clickGoUse(Coupon item) {
		// The screen closes before posting the home tab, so whoever listens for EventCheckedTab switches
		// tabs underneath it.
		finish();
		EventBus.getDefault().post(new EventCheckedTab(MainActivity.TAB_HOME));
	}
}
