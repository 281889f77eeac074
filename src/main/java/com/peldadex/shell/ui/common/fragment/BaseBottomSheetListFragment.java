/*
 * Base for a bottom sheet that shows a titled vertical list from an adapter the subclass supplies.
 * initView builds the list and sets the title. setViewListener makes this object handle row taps
 * and the cancel view. process calls the superclass and then renders getDatas, which is null
 * unless a subclass overrides it. Tapping cancel dismisses the sheet, while row taps do nothing
 * unless onRvItemClick is overridden.
 */
package com.peldadex.shell.ui.common.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.ui.base.BaseBottomSheetFragment;
import com.peldadex.shell.ui.common.iview.IBaseBottomSheetListView;

import java.util.List;

public abstract class BaseBottomSheetListFragment<E> extends BaseBottomSheetFragment implements IBaseBottomSheetListView<E>,
		View.OnClickListener, CpxOnRvItemClickListener {
	private TextView tv_title;
	protected RecyclerView rv;
	protected CpxRecyclerViewAdapter<E> adapter;
	protected TextView tv_cancel;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_base_bottomsheet_list;
	}

	@Override
	protected void initView() {
		super.initView();
		tv_title = mFinder.find(R.id.tv_title);
		tv_cancel = mFinder.find(R.id.tv_cancel);
		rv = mFinder.find(R.id.rv);
		ViewUtils.setLayoutManager(mActivity, LinearLayoutManager.VERTICAL, rv, false);
		// The adapter is obtained once. setViewListener and renderData use it, so initView must
		// run before them.
		adapter = getAdapter();
		rv.setAdapter(adapter);
		tv_title.setText(getTitle());
	}

	@Override
	protected void setViewListener() {
		super.setViewListener();
		adapter.setOnRvItemClickListener(this);
		// There is no null check, so the layout must contain tv_cancel or this throws a
		// NullPointerException.
		tv_cancel.setOnClickListener(this);
	}

	@Override
	protected void process() {
		super.process();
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

	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first, so any click handling in the base class happens before the
		// cancel case dismisses the sheet.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_cancel:
				dismiss();
				break;
		}
	}
}
