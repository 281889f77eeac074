/*
 * Base for a bottom dialog that shows a titled vertical list. initView finds the views, asks the
 * subclass for the adapter through getAdapter and sets the title from getTitle. setListener then
 * makes this object handle row taps and the close and cancel views. process renders whatever
 * getDatas returns, which is null unless a subclass overrides it. A tapped row is passed to the
 * registered OnItemClickListener, and then the dialog is dismissed.
 */
package com.peldadex.shell.ui.common.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.ui.base.BaseBottomDialogFragment;
import com.peldadex.shell.ui.common.iview.IBaseBottomDialogListView;

import java.util.List;

public abstract class BaseBottomDialogListFragment<E> extends BaseBottomDialogFragment implements IBaseBottomDialogListView<E>,
		View.OnClickListener, CpxOnRvItemClickListener {
	private TextView tv_title;
	protected RecyclerView rv;
	protected CpxRecyclerViewAdapter<E> adapter;
	protected ImageView iv_close;
	protected LinearLayout ll_bottom;
	protected TextView tv_cancel;
	/**
	 * Optional. When it is null, row taps are ignored and the dialog stays open.
	 */
	protected OnItemClickListener<E> onItemClickListener;

	public interface OnItemClickListener<E> {
		public void onItemClick(E position, int index);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_base_bottomdialog_list;
	}

	@Override
	protected void initView() {
		super.initView();
		tv_title = mFinder.find(R.id.tv_title);
		iv_close = mFinder.find(R.id.iv_close);
		ll_bottom = mFinder.find(R.id.ll_bottom);
		tv_cancel = mFinder.find(R.id.tv_cancel);
		rv = mFinder.find(R.id.rv);
		ViewUtils.setLayoutManager(mActivity, LinearLayoutManager.VERTICAL, rv, false);
		// getAdapter is called once here and the result is kept. setListener and renderData both
		// use adapter, so initView must run before them.
		adapter = getAdapter();
		rv.setAdapter(adapter);
		tv_title.setText(getTitle());
	}

	@Override
	protected void setListener() {
		super.setListener();
		adapter.setOnRvItemClickListener(this);
		// The close and cancel views are null-checked so a layout may leave them out. A tap on
		// either reaches onClick, but only iv_close has a case there.
		if (iv_close != null) {
			iv_close.setOnClickListener(this);
		}
		if (tv_cancel != null) {
			tv_cancel.setOnClickListener(this);
		}
	}

	@Override
	protected void process() {
		renderData(getDatas());
	}

	public abstract CpxRecyclerViewAdapter<E> getAdapter();
	
	@Override
	public FragmentActivity getCpxActivity() {
		return mActivity;
	}

	@Override
	public void renderData(List<E> datas) {
		adapter.setDatas(datas);
	}

	@Override
	public List<E> getDatas() {
		return null;
	}

	@Override
	public void loadFinished() {
	}

	@Override
	public void showEmpty() {
	}

	@Override
	public void showError(ApiError error) {
	}

	@Override
	public void onRvItemClick(ViewParent parent, View itemView, int position) {
		if (onItemClickListener != null) {
			// position is the adapter position, so getItem returns that row's element. The
			// listener runs before the dialog is dismissed.
			E item = adapter.getItem(position);
			onItemClickListener.onItemClick(item, position);
			dismissDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close:
				close();
				break;
		}
	}

	public void setOnItemClickListener(OnItemClickListener<E> onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
