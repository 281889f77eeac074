/*
 * Paged, pull-to-refresh list of past invoices. A pull or an automatic refresh calls the presenter
 * with a refresh flag. The presenter answers through renderData, loadMoreEmpty, loadFinished or
 * showError, which update the adapter and stop whichever indicator is spinning. The adapter's
 * contents decide whether the empty/error layout covers the list or a toast is used instead.
 * Tapping a row opens the detail page for that invoice's id.
 */
package com.peldadex.shell.ui.personal.invoice.history;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.personal.InvoiceHistory;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 发票历史界面
 */
public class InvoiceHistoryActivity extends BasePagerActivity<InvoiceHistoryPresenter> implements IInvoiceHistoryView, OnRefreshLoadMoreListener, CpxOnRvItemClickListener{

	private SmartRefreshLayout srl;
	private RecyclerView rv;
	private InvoiceHistoryAdapter mAdapter;

	@Override
	public int getLayoutId() {
		return R.layout.activity_invoice_history;
	}

	@Override
	protected void initToolBar() {
		super.initToolBar();
		setSimpleToolBar(R.string.invoice_history_title);
	}

	@Override
	protected void initView() {
		srl = (SmartRefreshLayout) mFinder.find(R.id.srl);
		rv = (RecyclerView) mFinder.find(R.id.rv);

		ViewUtils.setLayoutManager(getCpxActivity(), 1, rv, false);
		mAdapter = new InvoiceHistoryAdapter(rv);
		rv.setAdapter(mAdapter);
	}

	@Override
	protected void buildEmptyLayout() {
		super.buildEmptyLayout();
		// The empty layout wraps the refresh view. Its retry button restarts loading through the
		// same delayed automatic refresh, which ends up in onRefresh.
		mEmptyLayout = new EmptyLayout(this, srl);
		mEmptyLayout.setEmptyMessage(getString(R.string.invoice_history_list_empty)).setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				srl.autoRefresh(300);
			}
		});
	}

	@Override
	protected void setListener() {
		srl.setOnRefreshLoadMoreListener(this);
		mAdapter.setOnRvItemClickListener(this);
	}

	@Override
	protected void process() {
		mPresenter = new InvoiceHistoryPresenter(this);

		// The presenter must exist before this auto refresh fires, because onRefresh calls it. The
		// first page is fetched through this refresh rather than by a direct presenter call.
		srl.autoRefresh(300);
	}

	@Override
	public FragmentActivity getCpxActivity() {
		return this;
	}

	@Override
	public void onLoadMore(RefreshLayout refreshlayout) {
		mPresenter.getDatas(false);
	}

	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		mPresenter.getDatas(true);
	}

	@Override
	public void onRvItemClick(ViewParent parent, View itemView, int position) {
		InvoiceHistory invoiceHistory = mAdapter.getItem(position);
		// Skips the tap when the adapter yields no item at that position.
		if(invoiceHistory != null){
			InvoiceHistoryDetailActivity.startPage(this, invoiceHistory.getId());
		}
	}

	@Override
	public void renderData(List<InvoiceHistory> datas, boolean isRefresh) {
		if(isRefresh){
			mAdapter.setDatas(datas);
		}else{
			mAdapter.addMoreDatas(datas);
		}

		// Only a load-more that returned nothing gets the no-more-data toast. An empty refresh
		// instead shows the empty layout through showEmpty.
		if(isRefresh){
			srl.finishRefresh();
		}else{
			srl.finishLoadMore();
			if(CommonUtils.isEmpty(datas)){
				Toasts.showShort(R.string.nomore_data);
			}
		}
		showEmpty();
	}

	@Override
	public void loadMoreEmpty() {
		srl.finishLoadMore();
		// The toast is posted one second later on the main thread, after the load-more footer has
		// already been closed.
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Toasts.showShort(R.string.nomore_data);
			}
		}, 1000);
	}

	@Override
	public void loadFinished() {
		// Stops whichever indicator is still active, so a request that ends without data does not
		// leave a spinner running.
		if(srl.isRefreshing()){
			DebugLog.d("isRefreshing");
			srl.finishRefresh();
		}
		if(srl.isLoading()){
			DebugLog.d("isLoading");
			srl.finishLoadMore();
		}
	}

	@Override
	public void showEmpty() {
		if(mAdapter == null || mAdapter.isEmpty()){
			mEmptyLayout.showEmpty();
		}else{
			mEmptyLayout.clear();
		}
	}

	@Override
	public void showError(ApiError error) {
		// When rows are already on screen, the error becomes a toast so the loaded list stays
		// visible. Only an empty list is replaced by the error layout.
		if(mAdapter == null || mAdapter.isEmpty()){
			mEmptyLayout.showError(error);
		}else{
			Toasts.showShort(error.getMsg());
		}
	}
}
