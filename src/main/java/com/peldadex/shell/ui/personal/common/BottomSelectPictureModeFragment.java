/*
 * A bottom sheet with camera, album and cancel rows. initView finds the three text views, and
 * setViewListener routes their clicks to this fragment's onClick. Camera and album report to the
 * optional OnItemClickListener before the sheet is dismissed, and cancel only dismisses.
 */
package com.peldadex.shell.ui.personal.common;

import android.view.View;
import android.widget.TextView;

import com.peldadex.shell.R;
import com.peldadex.shell.ui.base.BaseBottomSheetFragment;

/**
 * 底部弹出对话框选择拍照或相册
 */
public class BottomSelectPictureModeFragment extends BaseBottomSheetFragment implements View.OnClickListener {

	private TextView tv_camera, tv_album, tv_cancel;
	private OnItemClickListener listener;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_select_picture_mode;
	}

	/* 初始化布局 */
	@Override
	protected void initView() {
		tv_camera = mFinder.find(R.id.tv_camera);
		tv_album = mFinder.find(R.id.tv_album);
		tv_cancel = mFinder.find(R.id.tv_cancel);
	}

	/* 设置事件监听器 */
	@Override
	protected void setViewListener() {
		tv_camera.setOnClickListener(this);
		tv_album.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_camera:
				// Without a listener, camera and album still close the sheet and report nothing.
				if (listener != null) {
					listener.clickCamera();
				}
				dismiss();
				break;
			case R.id.tv_album:
				if (listener != null) {
					listener.clickAlbum();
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

	/* 数据监听 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		// The listener lives only in this field, so a fragment recreated by the system starts
		// without one.
		this.listener = listener;
	}

	public static interface OnItemClickListener {
		public void clickCamera();

		public void clickAlbum();
	}
}
