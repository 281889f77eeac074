/*
 * A dialog that fetches a product's sale time through a presenter and shows the weekly and daily
 * values once they arrive. getInstance stores the type, shop id and goods id in the arguments, and
 * the presenter reads them back through the view getters. The content stays invisible until a load
 * succeeds. On an error it is hidden again, and the empty layout shows the error along with a
 * retry button that repeats the same request.
 */
package com.peldadex.shell.ui.home.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.goods.GoodsSaleTime;
import com.peldadex.shell.ui.base.BaseDialogFragment;
import com.peldadex.shell.ui.home.iview.IGoodsSaleTimeFragmentDialogView;
import com.peldadex.shell.ui.home.presenter.GoodsSaleTimeFragmentDialogPresenter;
import com.peldadex.shell.widget.EmptyLayout;

public class GoodsSaleTimeFragmentDialog extends BaseDialogFragment<GoodsSaleTimeFragmentDialogPresenter> implements IGoodsSaleTimeFragmentDialogView {

	private LinearLayout ll_content;
	private TextView tv_week_time;
	private TextView tv_day_time;
	private Button btn_ok;
	private EmptyLayout mEmptyLayout;
	
	public static GoodsSaleTimeFragmentDialog getInstance(int type, String shopId, String goodsId){
		GoodsSaleTimeFragmentDialog dialog = new GoodsSaleTimeFragmentDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("shop_id", shopId);
		bundle.putString("goods_id", goodsId);
		dialog.setArguments(bundle);
		return dialog;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		// Colour 0 is fully transparent, so the window adds no background of its own.
		window.setBackgroundDrawable(new ColorDrawable(0));
		// The width is 70% of the screen width: for example, a 1000 px screen gives 700 px. The
		// height wraps the content.
		int width = (int) (AndroidUtils.getScreenWidth() * 0.7f);
		window.setLayout(width, LayoutParams.WRAP_CONTENT); // 设置大小

	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_goods_sale_time;
	}

	@Override
	protected void initView() {
		ll_content = mFinder.find(R.id.ll_content);
		tv_week_time = mFinder.find(R.id.tv_week_time);
		tv_day_time = mFinder.find(R.id.tv_day_time);
		btn_ok = mFinder.find(R.id.btn_ok);
		
		buildEmpty();
		// INVISIBLE, not GONE, so the content keeps its space while loading.
		ll_content.setVisibility(View.INVISIBLE);
	}
	
	private void buildEmpty() {
		mEmptyLayout = new EmptyLayout(getCpxActivity(), ll_content);
		// Retry calls getSaleTime on the presenter created in process.
		mEmptyLayout.setErrorButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPresenter.getSaleTime();
			}
		});
		mEmptyLayout.setShowErrorImage(false);
	}
	
	@Override
	protected void setListener() {
		btn_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected void process() {
		// The presenter is created here, and the retry listener depends on it.
		mPresenter = new GoodsSaleTimeFragmentDialogPresenter(this);
		mPresenter.getSaleTime();
	}

	@Override
	public FragmentActivity getCpxActivity() {
		return mActivity ;
	}

	@Override
	public String getShopId() {
		return getArguments().getString("shop_id");
	}

	@Override
	public String getGoodsId() {
		return getArguments().getString("goods_id");
	}

	@Override
	public int getType() {
		return getArguments().getInt("type");
	}

	@Override
	public void onLoadSuccess(GoodsSaleTime saleTime) {
		// A null result leaves the content hidden and the empty layout unchanged.
		if (saleTime != null) {
			tv_week_time.setText(saleTime.getWeekString());
			// Concatenating with an empty string turns the day value into text.
			tv_day_time.setText("" + saleTime.getDay());
			ll_content.setVisibility(View.VISIBLE);
			
			mEmptyLayout.clear();
		}
	}

	@Override
	public void onLoadError(ApiError error) {
		// Hiding the content again covers a retry that fails after an earlier success.
		ll_content.setVisibility(View.INVISIBLE);
		mEmptyLayout.showError(error);
	}
	
}
