/*
 * Bottom sheet that offers two gender choices and a cancel option. Picking a choice passes its
 * code to the listener, if one is set, and the sheet then closes; cancel closes it without any
 * callback.
 */
package com.peldadex.shell.ui.personal.editinfo;

import android.view.View;
import android.widget.TextView;

import com.peldadex.shell.R;
import com.peldadex.shell.ui.base.BaseBottomSheetFragment;

/**
 * 底部弹出对话框选择性别
 */
public class BottomSelectGenderFragment extends BaseBottomSheetFragment implements View.OnClickListener {

	private TextView tv_man, tv_woman, tv_cancel;
	private OnItemClickListener listener;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_select_gender;
	}

	/* 初始化布局 */
	@Override
	protected void initView() {
		tv_man = mFinder.find(R.id.tv_man);
		tv_woman = mFinder.find(R.id.tv_woman);
		tv_cancel = mFinder.find(R.id.tv_cancel);
	}

	/* 设置事件监听器 */
	@Override
	protected void setViewListener() {
		tv_man.setOnClickListener(this);
		tv_woman.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_man:
				if (listener != null) {
					// The codes are 1 and 2, the same values the profile screen turns into labels
					// and the presenter sends through modifyGender.
					listener.clickGender(1);
				}
				// The sheet is dismissed even when no listener is set, so it never stays open
				// after a choice.
				dismiss();
				break;
			case R.id.tv_woman:
				if (listener != null) {
					listener.clickGender(2);
				}
				dismiss();
				break;
			case R.id.tv_cancel:
				dismiss();
				break;
			default:
				break;
		}
	}


	// --------------------设置数据监听--------------------//

	/* 数据监听 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public static interface OnItemClickListener {
		/* ie. 1=男，2=女 */
		public void clickGender(int gender);
	}
}
