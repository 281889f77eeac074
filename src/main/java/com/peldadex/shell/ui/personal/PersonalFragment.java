/*
 * Shows the logged-in user's name, avatar, balance, points and coupon count, and opens other
 * screens when its rows are tapped. The presenter is created in process(). Each load is started
 * from onResume, but only while the fragment is the visible page, and from onVisible. The
 * presenter then calls back onLoadPersonalInfo, first with cached data and later with server data.
 * A null entity blanks the name and shows zeros, and an empty avatar URL falls back to the default
 * image.
 */
package com.peldadex.shell.ui.personal;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltelio.qrcodelib.activity.CaptureActivity;
import com.meltelio.qrcodelib.decoding.DecodeFormatManager;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.account.UserInfo;
import com.peldadex.shell.external.glide.GlideCircleTransform;
import com.peldadex.shell.ui.common.fragment.BaseHomeStatisticLazyFragment;
import com.peldadex.shell.ui.personal.address.activity.ShipAddressListActivity;
import com.peldadex.shell.ui.personal.coupon.CouponListActivity;
import com.peldadex.shell.ui.personal.editinfo.EditPersonalInfoActivity;
import com.peldadex.shell.ui.personal.help.FeedbackActivity;
import com.peldadex.shell.ui.personal.invoice.InvoiceManagerActivity;
import com.peldadex.shell.ui.personal.setting.SettingActivity;
import com.peldadex.shell.utils.AppUtils;

/**
 * <p>
 * 我的首页
 * </p>
 * 
 */
public class PersonalFragment extends
		BaseHomeStatisticLazyFragment<PersonalPresenter> implements IPersonalView,
		View.OnClickListener {

	private ImageView iv_scan;
	private ImageView iv_avatar;
	private TextView tv_user_name;
	private LinearLayout ll_person_info;
	private LinearLayout ll_address;
	private LinearLayout ll_invoice;
	private LinearLayout ll_feedback;
	private LinearLayout ll_setting;
	private LinearLayout ll_coupon;
	private LinearLayout ll_points;
	private LinearLayout ll_balance;
	private TextView tv_coupon_count;
	private TextView tv_points;
	private TextView tv_balance;

	/**
	 * Builds a plain instance with no arguments.
	 */
	public static PersonalFragment getInstance() {
		PersonalFragment fragment = new PersonalFragment();
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_personal;
	}

	/**
	 * Binds the widgets from the layout returned by getLayoutId; setViewListener and
	 * onLoadPersonalInfo use these fields, so this must run first.
	 */
	@Override
	protected void initView() {
		iv_avatar = mFinder.find(R.id.iv_avatar);
		iv_scan = mFinder.find(R.id.iv_scan);
		tv_user_name = mFinder.find(R.id.tv_user_name);
		ll_person_info = mFinder.find(R.id.ll_person_info);
		ll_address = mFinder.find(R.id.ll_address);
		ll_invoice = mFinder.find(R.id.ll_invoice);
		ll_feedback = mFinder.find(R.id.ll_feedback);
		ll_setting = mFinder.find(R.id.ll_setting);
		ll_coupon = mFinder.find(R.id.ll_coupon);
		ll_points = mFinder.find(R.id.ll_points);
		ll_balance = mFinder.find(R.id.ll_balance);
		tv_coupon_count = mFinder.find(R.id.tv_coupon_count);
		tv_points = mFinder.find(R.id.tv_points);
		tv_balance = mFinder.find(R.id.tv_balance);
	}

	/**
	 * Every registered view is routed to this fragment's onClick, which dispatches on the view id.
	 */
	@Override
	protected void setViewListener() {
		iv_scan.setOnClickListener(this);
		ll_person_info.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		ll_invoice.setOnClickListener(this);
		ll_feedback.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
		ll_coupon.setOnClickListener(this);
		ll_points.setOnClickListener(this);
		ll_balance.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fragment can be resumed while it is not the visible page, so this loads only when it
		// is shown; becoming visible later is handled by onVisible.
		if (mPresenter != null && getUserVisibleHint()) {
			mPresenter.loadPersonalInfo();
		}
	}

	@Override
	protected void onVisible() {
		super.onVisible();
		// mPresenter stays null until process() runs, so earlier visibility changes do not start a
		// load.
		if (mPresenter != null) {
			mPresenter.loadPersonalInfo();
		}
	}

	@Override
	protected void process() {
		// Until this runs, both load triggers above do nothing.
		mPresenter = new PersonalPresenter(this);
	}

	@Override
	public FragmentActivity getCpxActivity() {
		return mActivity;
	}

	/**
	 * Lets the presenter skip view updates that arrive after the fragment has been detached from
	 * its activity.
	 */
	@Override
	public boolean isActive() {
		return isAdded();
	}

	@Override
	public void onLoadPersonalInfo(UserInfo entity) {
		// Starts as an empty string so a null entity loads the default avatar; it only ever holds
		// a String, which keeps the cast below valid.
		Object url = "";
		if (entity != null) {
			tv_user_name.setText("" + entity.getUserName());
			url = entity.getAvatar();
			String balance = entity.getBalance();
			// Null and empty both show "0", e.g. balance "" shows "0" while "12.50" is shown
			// as-is; points and coupon count follow the same rule.
			if (TextUtils.isEmpty(balance)) {
				tv_balance.setText("0");
			} else {
				tv_balance.setText(balance);
			}
			String points = entity.getPoints();
			if (TextUtils.isEmpty(points)) {
				tv_points.setText("0");
			} else {
				tv_points.setText(points);
			}
			String coupon = entity.getCoupon();
			if (TextUtils.isEmpty(coupon)) {
				tv_coupon_count.setText("0");
			} else {
				tv_coupon_count.setText(coupon);
			}
		} else {
			// With no user info, the name is cleared and all three counters show "0".
			tv_user_name.setText("");
			tv_balance.setText("0");
			tv_points.setText("0");
			tv_coupon_count.setText("0");
		}

		// An empty or null URL loads the default avatar resource, and the same image is the
		// placeholder while a real URL loads; the circle transform crops the result to a round
		// shape.
		Glide.with(getContext())
				.load(TextUtils.isEmpty((String) url) ? R.mipmap.personal_avatar_default : url)
				.placeholder(R.mipmap.personal_avatar_default).crossFade().centerCrop()
				.transform(new GlideCircleTransform(getContext())).into(iv_avatar);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the id picks which screen to open.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_address:
			AppUtils.startActivity(getCpxActivity(), ShipAddressListActivity.class);
			break;
		// Opens the capture screen limited to QR code formats, passing the given string and a null
		// final argument.
		case R.id.iv_scan:
			CaptureActivity.startPage(getCpxActivity(), DecodeFormatManager.QR_CODE_FORMATS,
					"com.peldadex.shell.ScanResult", null);
			break;
		case R.id.ll_person_info:
			AppUtils.startActivity(getCpxActivity(), EditPersonalInfoActivity.class);
			break;
		case R.id.ll_coupon:
			AppUtils.startActivity(getCpxActivity(), CouponListActivity.class);
			break;
		case R.id.ll_invoice:
			AppUtils.startActivity(getCpxActivity(), InvoiceManagerActivity.class);
			break;
		case R.id.ll_feedback:
			AppUtils.startActivity(getCpxActivity(), FeedbackActivity.class);
			break;
		case R.id.ll_setting:
			AppUtils.startActivity(getCpxActivity(), SettingActivity.class);
			break;
		}
	}
}
