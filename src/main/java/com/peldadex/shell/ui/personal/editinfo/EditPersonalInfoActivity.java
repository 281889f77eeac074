/*
 * Profile editing screen that shows the avatar, user name, gender and phone and hands every edit
 * to EditPersonalInfoPresenter. process creates the presenter and loads the profile, and each
 * later update comes back through onLoadPersonalInfo. Tapping the avatar row opens a
 * camera-or-album sheet; its result returns through onActivityResult, goes to CropImageActivity,
 * and the cropped path is passed to the presenter for upload. The name row opens the presenter's
 * dialog, and the gender row opens BottomSelectGenderFragment, whose choice goes to modifyGender.
 */
package com.peldadex.shell.ui.personal.editinfo;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.account.UserInfo;
import com.peldadex.shell.external.glide.GlideCircleTransform;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.personal.common.BottomSelectPictureModeFragment;
import com.peldadex.shell.utils.SSPictureUtil;
import com.peldadex.sspicture.CropImageActivity;

import java.util.List;

public class EditPersonalInfoActivity extends BasePagerActivity<EditPersonalInfoPresenter>
		implements IEditPersonalInfoView {

	/**
	 * The two request codes let onActivityResult tell the picker's result apart from the crop
	 * result.
	 */
	private static final int PICTURE_REQUEST_CODE = 1;// [本地图片]请求码
	private static final int CROP_PICTURE_REQUEST_CODE = 2;// [图片裁剪]请求码

	private LinearLayout ll_content;
	private LinearLayout ll_avatar;
	private ImageView iv_avatar;
	private LinearLayout ll_user_name;
	private TextView tv_user_name;
	private LinearLayout ll_gender;
	private TextView tv_gender;
	private TextView tv_phone;

	private UserInfo info;

	@Override
	public int getLayoutId() {
		return R.layout.activity_edit_personal_info;
	}

	/* 设置标题栏 */
	@Override
	protected void initToolBar() {
		super.initToolBar();
		setSimpleToolBar(R.string.edit_personal_title);
	}

	/**
	 * Enabled because both the picture sheet and the gender sheet are shown into R.id.bottomsheet.
	 */
	@Override
	protected boolean hasBottomSheet() {
		return true;
	}

	/* 初始化布局 */
	@Override
	protected void initView() {
		ll_avatar = mFinder.find(R.id.ll_avatar);
		iv_avatar = mFinder.find(R.id.iv_avatar);
		ll_user_name = mFinder.find(R.id.ll_user_name);
		tv_user_name = mFinder.find(R.id.tv_user_name);
		ll_gender = mFinder.find(R.id.ll_gender);
		tv_gender = mFinder.find(R.id.tv_gender);
		tv_phone = mFinder.find(R.id.tv_phone);

		// An empty URL makes loadAvatar draw the default avatar until the profile arrives.
		loadAvatar("");
	}

	@Override
	protected void buildEmptyLayout() {

	}

	/* 设置事件监听器 */
	@Override
	protected void setListener() {
		ll_avatar.setOnClickListener(this);
		ll_user_name.setOnClickListener(this);
		ll_gender.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_avatar:
				// 显示选择相册和相机对话框
				BottomSelectPictureModeFragment fragment = new BottomSelectPictureModeFragment();
				fragment.setOnItemClickListener(new BottomSelectPictureModeFragment.OnItemClickListener() {
					@Override
					public void clickCamera() {
						// The camera and the album both report under PICTURE_REQUEST_CODE, so
						// their results reach the same branch of onActivityResult.
						startActivityForResult(SSPictureUtil.selectPictureByCamera(1,getCpxActivity()), PICTURE_REQUEST_CODE);
					}

					@Override
					public void clickAlbum() {
						startActivityForResult(SSPictureUtil.selectPictureByBucket(1,getCpxActivity()), PICTURE_REQUEST_CODE);
					}
				});
				fragment.show(getSupportFragmentManager(), R.id.bottomsheet);
				break;
			case R.id.ll_user_name:
				mPresenter.clickUserName();
				break;
			case R.id.ll_gender:
				BottomSelectGenderFragment genderFragment = new BottomSelectGenderFragment();
				genderFragment.setOnItemClickListener(new BottomSelectGenderFragment.OnItemClickListener() {
					@Override
					public void clickGender(int gender) {
						mPresenter.modifyGender(gender);
					}
				});
				genderFragment.show(getSupportFragmentManager(), R.id.bottomsheet);
				break;
			default:
				break;
		}
	}

	/* work */
	@Override
	protected void process() {
		mPresenter = new EditPersonalInfoPresenter(this);
		mPresenter.loadPersonalInfo();
	}

	@Override
	public FragmentActivity getCpxActivity() {
		return this;
	}

	/* 拿到个人信息 */
	@Override
	public void onLoadPersonalInfo(UserInfo info) {
		// A null profile leaves the fields as they are and keeps the previous info.
		if (info == null) {
			return;
		}
		this.info = info;
		tv_user_name.setText("" + info.getUserName());
		tv_phone.setText("" + info.getPhone());
		// ie. 1=男，2=女
		String genderStr = "";
		int gender = info.getGender();
		// Any code other than 1 or 2 leaves the gender text empty.
		if (gender == 1) {
			genderStr = "男";
		}
		else if (gender == 2) {
			genderStr = "女";
		}
		tv_gender.setText(genderStr);

		String avatar = info.getAvatar();
		loadAvatar(avatar);
	}

	/**
	 * An empty or null URL loads the default image. The same image is the placeholder while a URL
	 * loads, and the result is cropped to a circle.
	 */
	private void loadAvatar(String avatarUrl) {
		Glide.with(this)
				.load(TextUtils.isEmpty(avatarUrl) ? R.mipmap.personal_avatar_default : avatarUrl)
				.placeholder(R.mipmap.personal_avatar_default)
				.crossFade()
				.centerCrop()
				.transform(new GlideCircleTransform(EditPersonalInfoActivity.this))
				.into(iv_avatar);
	}

	@Override
	public void onLoadError(ApiError error) {
	}


	// --------------------------图片处理--------------------------//

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for both requests.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case PICTURE_REQUEST_CODE:
					List<String> selectImgs = (List<String>) data
							.getSerializableExtra("imgList");
					if (selectImgs.size() != 0) {
						// 取第一张照片，讲其裁剪
						String image = selectImgs.get(0);
						// The crop screen answers under CROP_PICTURE_REQUEST_CODE, which the next
						// branch handles.
						CropImageActivity.startPage(this, image, CROP_PICTURE_REQUEST_CODE);
					}
					break;
				case CROP_PICTURE_REQUEST_CODE:
					// 拿到裁剪过后的图片地址
					String img = data.getStringExtra("image");
					// An empty path skips the avatar update.
					if (!TextUtils.isEmpty(img)) {
						// 修改头像
						mPresenter.modifyAvatar(img);
					}
					break;
			}
		}
	}

}
