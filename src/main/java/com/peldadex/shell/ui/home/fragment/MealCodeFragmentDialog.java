/*
 * A dialog that cannot be cancelled and pages through meal codes passed in as JSON. It shows the
 * current code in a text view, and left and right arrows step the pager. Each page selection,
 * including the call for page 0 that process makes by hand, updates the code text and which arrows
 * are visible. While the dialog is shown, the window is sized to 80% of the screen width and its
 * brightness is set to full.
 */
package com.peldadex.shell.ui.home.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.network.response.MealCodeResponse;
import com.peldadex.shell.ui.base.BaseDialogFragment;
import com.peldadex.shell.ui.home.view.MealCodePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MealCodeFragmentDialog extends BaseDialogFragment implements OnClickListener, OnPageChangeListener {

	private ImageView iv_left;
	private TextView tv_current_code;
	private ImageView iv_right;
	private ViewPager vp_meal_code;
	private Button btn_ok;

	/**
	 * Starts as an empty list so the adapter still gets a list when the argument is missing or
	 * cannot be parsed; a successful parse replaces it.
	 */
	private List<MealCodeResponse> mealCodeList = new ArrayList<MealCodeResponse>();
	private MealCodePagerAdapter adapter;

	public static MealCodeFragmentDialog getInstance(List<MealCodeResponse> mealCodeList) {
		MealCodeFragmentDialog dialog = new MealCodeFragmentDialog();
		Bundle bundle = new Bundle();
		bundle.putString("data_list", JSONObject.toJSONString(mealCodeList));
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	protected void initPreProperty() {
		super.initPreProperty();
		String string = getArguments().getString("data_list");
		if (!TextUtils.isEmpty(string)) {
			try {
				// A parse exception keeps the earlier empty list.
				mealCodeList = JSONObject.parseArray(string, MealCodeResponse.class);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));

		// For example, a 1000 px wide screen gives an 800 px wide window; the height wraps the
		// content.
		int width = (int) (AndroidUtils.getScreenWidth() * 0.8f);
		window.setLayout(width, LayoutParams.WRAP_CONTENT); // 设置大小
		WindowManager.LayoutParams lp = window.getAttributes();
		// 1.0f is the highest screenBrightness value, and it applies only to this dialog's window.
		lp.screenBrightness = 1.0f;
		window.setAttributes(lp);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_home_meal_code;
	}

	@Override
	protected void initView() {
		// 点击空白区域或返回键，对话框不消失
		setCancelable(false);
		tv_current_code = mFinder.find(R.id.tv_current_code);
		vp_meal_code = mFinder.find(R.id.vp_meal_code);
		iv_left = mFinder.find(R.id.iv_left);
		iv_right = mFinder.find(R.id.iv_right);
		btn_ok = mFinder.find(R.id.btn_ok);

		adapter = new MealCodePagerAdapter(mealCodeList);
		vp_meal_code.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);

		vp_meal_code.addOnPageChangeListener(this);
	}

	@Override
	protected void process() {
		// Fills the code text and arrow state for the first page without waiting for a page change
		// callback.
		onPageSelected(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			int currentItem = vp_meal_code.getCurrentItem();
			// Does nothing on the first page. Otherwise the animated move triggers onPageSelected,
			// which updates the text and arrows.
			if (currentItem != 0) {
				vp_meal_code.setCurrentItem(currentItem - 1, true);
			}

			break;

		case R.id.iv_right:
			int index = vp_meal_code.getCurrentItem();
			// Does nothing on the last page: with 3 codes, index 2 is last, so a right tap there
			// is ignored.
			if (index != mealCodeList.size() - 1) {
				vp_meal_code.setCurrentItem(index + 1, true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentCode(position);
		setLeftRightArrowStatus(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private void setCurrentCode(int position) {
		MealCodeResponse response = mealCodeList.get(position);
		// Concatenating with an empty string turns the code into text.
		tv_current_code.setText("" + response.getCode());
	}

	private void setLeftRightArrowStatus(int position) {
		// Size 1 is checked first so that a lone page, which is both first and last, hides both
		// arrows. With 3 codes, position 0 shows only the right arrow, position 1 shows both, and
		// position 2 shows only the left.
		int size = mealCodeList.size();
		if (size == 1) {
			iv_left.setVisibility(View.INVISIBLE);
			iv_right.setVisibility(View.INVISIBLE);
		} else if (position == 0) {
			iv_left.setVisibility(View.INVISIBLE);
			iv_right.setVisibility(View.VISIBLE);
		} else if (position == size - 1) {
			iv_left.setVisibility(View.VISIBLE);
			iv_right.setVisibility(View.INVISIBLE);
		} else {
			iv_left.setVisibility(View.VISIBLE);
			iv_right.setVisibility(View.VISIBLE);
		}
	}

}
