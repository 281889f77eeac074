/*
 * Shows a payment-failed screen, started with no extras. Its toolbar has a "complete" item with id
 * 1 and a hidden left area. That item, the "pay again" text and the rl_right view each just finish
 * the page, which returns the user to whatever started it.
 */
package com.peldadex.shell.ui.common.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peldadex.framework.widget.toolbar.menu.LiteMenuBuilder;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuItem;
import com.peldadex.shell.R;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.utils.AppUtils;

/**
 * 支付失败
 * 
 */
public class PayFailedActivity extends BasePagerActivity implements LiteMenuBuilder.Callback {

	private TextView tv_pay_again;

	public static final void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, PayFailedActivity.class);
		AppUtils.startActivity(activity, intent);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_order_pay_failed;
	}

	@Override
	protected void initView() {
		// The view must be found here, before setListener attaches the click listener to it.
		tv_pay_again = (TextView) mFinder.find(R.id.tv_pay_again);
	}
	
	@Override
	protected void setListener() {
		tv_pay_again.setOnClickListener(this);
	}

	@Override
	protected void initToolBar() {
		super.initToolBar();
		// Id 1 is the value onMenuItemSelected matches to finish the page.
		final LiteMenuItem item = new LiteMenuItem(1, getString(R.string.complete), 0);
		setToolBar(R.string.order_pay_failed, this, new LiteMenuItem[]{item});
		// Hides the toolbar's left area; the system back key still closes the page.
		mToolBar.getLeftContainerView().setVisibility(View.INVISIBLE);
		
	}

	@Override
	protected void process() {
		
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first, so the base class sees every click before this switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_pay_again:
			// "Pay again" only finishes, leaving any retry to the page underneath.
			finish();
			break;
			
		case R.id.rl_right:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public boolean onMenuItemSelected(LiteMenuBuilder menu, LiteMenuItem item) {
		if (item.getId() == 1) {
			finish();
		}
		// Returns false even after finishing on id 1.
		return false;
	}
	
}
