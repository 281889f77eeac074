/*
 * Shows a paged list of orders the user can select for invoicing, together with a bottom bar that
 * has a select-all toggle, the selected total and a next button. Selection logic belongs to the
 * presenter: choseOrder, toggleAllChose and nextClick are called from clicks, and the presenter
 * reports back through setAllChoseView and setChoseTotalAmount. process creates the presenter and
 * loads the first page. Pull-to-refresh is turned off, so later pages arrive only through
 * load-more, and renderData either replaces or appends the rows. The bottom bar and the empty or
 * error layout follow whether the adapter has any rows, and an InvoiceEvent reloads the list.
 */
package com.peldadex.shell.ui.personal.invoice.issue.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuBuilder;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuItem;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.bean.personal.InvoiceOrder;
import com.peldadex.shell.external.eventbus.InvoiceEvent;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.personal.invoice.issue.adapter.InvoiceOrderAdapter;
import com.peldadex.shell.ui.personal.invoice.issue.fragment.InvoiceExplanationBottomFragment;
import com.peldadex.shell.ui.personal.invoice.issue.iview.IIssueInvoiceIndexView;
import com.peldadex.shell.ui.personal.invoice.issue.presenter.IssueInvoiceIndexPresenter;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;
import com.peldadex.shell.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class IssueInvoiceIndexActivity extends BasePagerActivity<IssueInvoiceIndexPresenter> implements
		IIssueInvoiceIndexView, OnLoadMoreListener, LiteMenuBuilder.Callback, CpxOnRvItemClickListener {

	private RelativeLayout rl_opera; // 操作栏布局
	private LinearLayout ll_all_selected;// 全选相关
	private ImageView iv_all_check_status; // 全选-选中状态
	private TextView tv_all_selected; // 全选-文本
	private TextView tv_total_amount; // 合计金额
	private TextView tv_operate; // 操作按钮
	private RecyclerView rv;
	private SmartRefreshLayout srl;
	private InvoiceOrderAdapter adapter; // 适配器

	@Override
	public int getLayoutId() {
		return R.layout.activity_issue_invoice_index;
	}

	@Override
	protected boolean hasBottomSheet() {
		// Returns true; onMenuItemSelected shows the explanation sheet into R.id.bottomsheet.
		return true;
	}

	@Override
	protected void initToolBar() {
		super.initToolBar();
		// The id 1 given here is the id that onMenuItemSelected matches.
		LiteMenuItem item = new LiteMenuItem(1, getString(R.string.explanation), 0); // 说明
		setToolBar(R.string.issue_invoice, this, item);
	}

	@Override
	protected void initView() {
		srl = mFinder.find(R.id.srl);
		rv = mFinder.find(R.id.rv);
		rl_opera = mFinder.find(R.id.rl_opera);
		ll_all_selected = mFinder.find(R.id.ll_all_selected);
		iv_all_check_status = mFinder.find(R.id.iv_all_check_status);
		tv_all_selected = mFinder.find(R.id.tv_all_selected);
		tv_total_amount = mFinder.find(R.id.tv_total_amount);
		tv_operate = mFinder.find(R.id.tv_operate);

		// With refresh turned off, a reload comes only from process, the error button or an
		// InvoiceEvent.
		srl.setEnableRefresh(false);
		ViewUtils.setLayoutManager(this, 1, rv, false);
		adapter = new InvoiceOrderAdapter(rv);
		rv.setAdapter(adapter);
		// The bar stays hidden until showEmpty finds that the adapter has rows.
		rl_opera.setVisibility(View.GONE);
	}

	@Override
	protected void buildEmptyLayout() {
		super.buildEmptyLayout();
		// The empty layout wraps srl. Its retry button calls the same two-argument getDatas as
		// process, while load-more and the event handler use the one-argument form.
		mEmptyLayout = new EmptyLayout(this, srl);
		mEmptyLayout.setEmptyMessage(getString(R.string.default_data_empty)).setErrorButtonClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPresenter.getDatas(true, true);
					}
				});
	}

	@Override
	protected void setListener() {
		srl.setOnLoadMoreListener(this);

		tv_operate.setOnClickListener(this);
		ll_all_selected.setOnClickListener(this);
		adapter.setOnRvItemClickListener(this);
	}

	@Override
	protected void process() {
		mPresenter = new IssueInvoiceIndexPresenter(this);
		mPresenter.getDatas(true, true);
	}

	@Override
	public void renderData(List<InvoiceOrder> list, boolean isRefresh) {
		// A refresh replaces the rows, and a load-more appends them and shows a toast when the
		// page is empty. showEmpty then updates the bar and the empty layout.
		if (isRefresh) {
			srl.finishRefresh();
			adapter.setDatas(list);
		} else {
			srl.finishLoadMore();
			adapter.addMoreDatas(list);
			if (CommonUtils.isEmpty(list)) {
				Toasts.showShort(R.string.nomore_data);
			}
		}
		showEmpty();
	}

	@Override
	public void loadMoreEmpty() {
		srl.finishLoadMore();
		// The toast is posted 1000 ms after the load-more indicator is stopped.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Toasts.showShort(R.string.nomore_data);
			}
		}, 1000);
	}

	@Override
	public void loadFinished() {
		// Each finish call runs only when that state is active, so this can be called whether a
		// refresh, a load-more or neither is in progress.
		if (srl.isRefreshing()) {
			DebugLog.d("isRefreshing");
			srl.finishRefresh();
		}
		if (srl.isLoading()) {
			DebugLog.d("isLoading");
			srl.finishLoadMore();
		}
	}

	@Override
	public void showEmpty() {
		if (adapter == null || adapter.isEmpty()) {
			mEmptyLayout.showEmpty();
			rl_opera.setVisibility(View.GONE);
		} else {
			rl_opera.setVisibility(View.VISIBLE);
			mEmptyLayout.clear();
		}
	}

	@Override
	public void showError(ApiError error) {
		// An error replaces the list only when there are no rows; when rows are present, it is
		// shown as a toast and the rows stay visible.
		if (adapter == null || adapter.isEmpty()) {
			mEmptyLayout.showError(error);
		} else {
			toast(error.getMsg());
		}
	}

	@Override
	public FragmentActivity getCpxActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_operate: // 下一步
			mPresenter.nextClick();
			break;
		case R.id.ll_all_selected:
			mPresenter.toggleAllChose();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRvItemClick(ViewParent parent, View itemView, int position) {
		Order item = adapter.getItem(position);
		// The row is redrawn only when choseOrder returns true; when it returns false, the row is
		// left as it is.
		boolean chosen = mPresenter.choseOrder(item);
		if (chosen) {
			adapter.notifyItemChanged(position);
		}
	}

	@Override
	public List<InvoiceOrder> getDatas() {
		// Returns null when called before initView has created the adapter.
		return adapter == null ? null : adapter.getDatas();
	}

	@Override
	public void setAllChoseView(boolean isAllChose) {
		iv_all_check_status.setSelected(isAllChose);
		// The whole list is redrawn because select-all can change the check state of every row.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setChoseTotalAmount(String amount) {
		// The amount goes through subZeroAndDot first and is then formatted with the two text-size
		// dimensions.
		tv_total_amount.setText(StringUtils.formatAmount(StringUtils.subZeroAndDot(amount), R.dimen.text_size_17,
				R.dimen.text_size_13, true));
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		mPresenter.getDatas(false);
	}

	@Override
	public boolean onMenuItemSelected(LiteMenuBuilder menu, LiteMenuItem item) {
		switch (item.getId()) {
		case 1:
			new InvoiceExplanationBottomFragment().show(getSupportFragmentManager(), R.id.bottomsheet);
			break;
		default:
			break;
		}
		// Returns false for every item, including the one handled here.
		return false;
	}

	/**
	 * Reloads the list from the first page whenever an InvoiceEvent is delivered to this method.
	 */
	public void onEventMainThread(InvoiceEvent event) {
		mPresenter.getDatas(true);
	}
}
